/*
 * Shows the locally stored tubs as a grid of cards and turns taps on a card into connect,
 * favourite and delete actions. mTubs is the one list behind the grid: loadTubs fills it from
 * Realm, while addTub, addWebTubs and deleteTubs change it, save through Realm and redraw through
 * updateList. Each bind works out which of three links (BLE, Wi-Fi, remote) is available and
 * stores the result as flags on the holder, and connect later reads those flags to pick a
 * TubListViewModel call. Server add and delete requests run asynchronously; the local change
 * happens at once, and a failed request is kept as a pending request.
 */
package cas.com.br.controlecas.adapters.tublist

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cas.com.br.controlecas.R
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.activities.tublist.TubListViewModel
import cas.com.br.controlecas.database.RealmDB
import cas.com.br.controlecas.models.PendingRequest
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.rest.Retrofit
import cas.com.br.controlecas.services.bluetooth.BluetoothLEService
import cas.com.br.controlecas.utils.Notification
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.internal.android.ISO8601Utils

import java.text.ParsePosition

class TubListAdapter(activity: TubListActivity) : RecyclerView.Adapter<TubListViewHolder>() {
    //    Adapters members
    val mActivity: Activity = activity
    /**
     * The view model is taken from the activity, so the adapter and the activity share its loading
     * state and connection calls.
     */
    private val tublistVM = ViewModelProvider(activity).get(TubListViewModel::class.java)
    /**
     * Holds the grid's items in display order; loadTubs refills it without notifying the
     * RecyclerView.
     */
    val mTubs = ArrayList<Tub>()
    /**
     * Cleared by the favourite's first automatic connection or by a tap on the star, so later
     * rebinds do not connect again.
     */
    private var auto: Boolean = true
    /**
     * Positions whose connection row is expanded; they are stored by position, not by tub, and are
     * cleared when addWebTubs rebuilds the list.
     */
    private var shouldShowConn = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TubListViewHolder {
        return TubListViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_tublist_grid, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TubListViewHolder, position: Int) {
        val tub = mTubs[position]
        with(holder) {
            tubname.text = tub.tub_name

            // Cards are disabled while a connection is in progress.
            card.isEnabled = !tublistVM.loading.value
            // No force is passed, so connect tries BLE first, then Wi-Fi, then remote.
            card.setOnClickListener { connect(tub, this) }
            // A short tap only explains the gesture; deletion needs a long press.
            tubdelete_btn.setOnClickListener {
                Toast.makeText(
                    mActivity,
                    "Segure o botão para confirmar a exclusão",
                    Toast.LENGTH_LONG
                ).show()
            }
            tubdelete_btn.setOnLongClickListener {
                deleteTubs(tub)
                // Returning true consumes the long press.
                true
            }
            // Sets the holder's availability flags that connect reads later, so a tap uses the
            // state as it was at the last bind.
            setupConns(this, tub)

            // Visibility is restored from shouldShowConn on every bind because holders are reused
            // for other positions.
            tubcons_layout.visibility =
                if (shouldShowConn.contains(position)) View.VISIBLE else View.GONE
            tubconn_btn.setOnClickListener {
                if (tubcons_layout.visibility == View.VISIBLE) {
                    shouldShowConn.remove(position)
                    tubcons_layout.visibility = View.GONE
                } else {
                    shouldShowConn.add(position)
                    tubcons_layout.visibility = View.VISIBLE
                }
            }
            // Only the card whose bt_id equals Settings.favorited shows the filled star.
            val drawable =
                if (Settings.favorited == tub.bt_id) R.drawable.ic_star_on else R.drawable.ic_star_off
            tubstar_btn.setImageResource(drawable)
            tubstar_btn.setOnClickListener {
                // A tap on the current favourite calls saveFavTub with no argument; on any other
                // tub it stores that tub's bt_id.
                if (Settings.favorited == tub.bt_id)
                    Settings.saveFavTub()
                else
                    Settings.saveFavTub(tub.bt_id)

                auto = false
                // Redraws every card so the previous favourite's star changes too.
                updateList()
            }
            // Binding the favourite starts a connection by itself, once: connect changes loading,
            // whose observer refreshes the list, which RecyclerView refuses while it is binding and
            // which would bind and connect again. Posted, so it runs after the binding.
            if (Settings.favorited == tub.bt_id && auto) {
                auto = false
                card.post { connect(tub, this) }

            }

        }

    }

    override fun getItemCount(): Int {
        return mTubs.size
    }

    private fun setupConns(holder: TubListViewHolder, tub: Tub) {
        // BLE counts as available only when Bluetooth and location are on and BluetoothLEService
        // has listed this tub's bt_id in mFoundTubNames.
        holder.ble_up =
            Utils.isBluetoothEnabled() && Utils.isLocationEnabled(mActivity) && BluetoothLEService.mFoundTubNames.contains(
                tub.bt_id
            )
        val bleColor =
            if (holder.ble_up) mActivity.resources.getColor(R.color.iconAct, null) else mActivity.resources.getColor(
                R.color.iconOff,
                null
            )
        holder.bletub_ico.imageTintList = ColorStateList.valueOf(bleColor)
        holder.bletub_ico.setOnClickListener { connect(tub, holder, 0) }

        // From API 26 on, Wi-Fi needs location to be on as well; before that, location is not
        // checked.
        val wifiLocation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.isLocationEnabled(mActivity)
        } else true
        // Wi-Fi is available only when wifi_state is 2, Wi-Fi is on, the location check passes and
        // the current SSID equals the tub's ssid.
        holder.wifi_up =
            tub.wifi_state == 2 && Utils.isWifiEnabled(mActivity) && wifiLocation && Utils.getCurrentSsid(
                mActivity
            ) == tub.ssid
        val wifiColor =
            if (holder.wifi_up) mActivity.resources.getColor(R.color.iconAct, null) else mActivity.resources.getColor(
                R.color.iconOff,
                null
            )
        holder.wifitub_ico.imageTintList = ColorStateList.valueOf(wifiColor)
        holder.wifitub_ico.setOnClickListener { connect(tub, holder, 1) }

        // Remote needs mqtt_state 1, the tub's online flag, and either Wi-Fi or mobile data
        // enabled.
        holder.mob_up =
            tub.mqtt_state == 1 && tub.online && (Utils.isWifiEnabled(mActivity) || Utils.isMobileEnabled(
                mActivity
            ))
        val mobileColor =
            if (holder.mob_up) mActivity.resources.getColor(R.color.iconAct, null) else mActivity.resources.getColor(
                R.color.iconOff,
                null
            )
        holder.remtub_ico.imageTintList = ColorStateList.valueOf(mobileColor)
        holder.remtub_ico.setOnClickListener { connect(tub, holder, 2) }


        // The connections button lights when at least one of the three links is available.
        val connColor =
            if (holder.ble_up || holder.wifi_up || holder.mob_up) mActivity.resources.getColor(
                R.color.iconAct,
                null
            ) else mActivity.resources.getColor(R.color.iconOff, null)
        holder.tubconn_btn.imageTintList = ColorStateList.valueOf(connColor)
    }

    // force: -1 uses the first available connection, 0 BLE, 1 Wi-Fi, 2 remote
    fun connect(tub: Tub, holder: TubListViewHolder, force: Int = -1) {
        // Loading is set before a link is chosen so cards disable at once; it is reset here only
        // when no link qualifies. Example: with force 1 and only BLE up, the first branch fails
        // because 1 is neither below 0 nor 0, and the second fails because wifi_up is false, so
        // the toast shows. With force -1 and both BLE and Wi-Fi up, BLE wins.
        tublistVM.loading.value = true
        if ((force < 0 || force == 0) && holder.ble_up) {
            tublistVM.connectBle(tub)
        } else if ((force < 0 || force == 1) && holder.wifi_up) {
            tublistVM.connectWifi(tub)
//        Mobile = 2
        } else if ((force < 0 || force == 2) && holder.mob_up) {
            tublistVM.connectRemote(tub)
        } else {
            tublistVM.loading.value = false
            Toast.makeText(
                mActivity,
                "A banheira ${tub.tub_name} parece estar fora de alcance no momento",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun addTub(tub: Tub) {
        // The request is not awaited: the tub is added and saved locally at once. On error an
        // INSERT for its bt_id is kept as pending. If addTubRequest returns null, nothing
        // subscribes and no pending request is kept.
        Retrofit.requestManager.addTubRequest(tub = tub)
            ?.subscribe(object : SingleObserver<Map<String, Any>> {
                override fun onSubscribe(d: Disposable?) {
                    Log.v("RETROFIT", "Subscribed")
                }

                override fun onSuccess(t: Map<String, Any>) {
                    Log.v("RETROFIT", "Success")
                }

                override fun onError(e: Throwable) {
                    Log.v("RETROFIT", "Error")
                    Utils.handleHTTPError(e)
                    Retrofit.keepPendingRequest(mActivity, Retrofit.INSERT, tub.bt_id)
                }

            })
        mTubs.add(tub)
        saveTubs()
    }

    fun addWebTubs(tubs: List<Tub>) {
        // The merged list is built separately and replaces mTubs only through saveTubs at the end.
        val mTubsAux: MutableList<Tub> = ArrayList()
        // With no local tubs, every web tub is taken as it is.
        if (mTubs.isEmpty()) {
            tubs.forEach { mTubsAux.add(it) }
        } else {
            // Each local tub is compared with every web tub using Tub's equals; a local tub that
            // matches no web tub is kept by the check below.
            mTubs.forEach { myTub ->
                tubs.forEach { webTub ->
                    if (myTub.equals(webTub)) {
                        // The web copy wins when the local date is earlier.
                        val webDate = ISO8601Utils.parse(
                            webTub.date,
                            ParsePosition(0)
                        )
                        val myDate = ISO8601Utils.parse(
                            myTub.date,
                            ParsePosition(0)
                        )
                        // Equal dates keep the local copy. When the local date is earlier, the web
                        // copy is kept but takes the local tub_name; otherwise only online is
                        // copied onto the local tub, inside a Realm transaction.
                        if (myDate.compareTo(webDate) < 0) {
                            webTub.tub_name = myTub.tub_name
                            mTubsAux.add(webTub)
                        } else {
                            RealmDB.it?.executeTransaction { myTub.online = webTub.online }
                            mTubsAux.add(myTub)

                        }
                    }
                }
                if (!mTubsAux.contains(myTub)) {
                    mTubsAux.add(myTub)
                }
            }
        }
        // Web tubs with no local match are added too (a tub added on another phone), but not one
        // whose deletion here still waits to reach the server.
        tubs.forEach { webTub ->
            if (mTubsAux.contains(webTub)) return@forEach
            // If RealmDB.it is null, deleting is false and the web tub is added.
            val deleting = RealmDB.it?.where(PendingRequest::class.java)?.equalTo("typ", Retrofit.DELETE)
                ?.equalTo("oid", webTub.bt_id)?.findFirst() != null
            if (!deleting) mTubsAux.add(webTub)
        }
        // Positions can shift after the merge, so no connection row stays expanded.
        shouldShowConn.clear()
        // saveTubs writes the merged list to Realm, then updateList copies it into mTubs.
        saveTubs(mTubsAux as ArrayList<Tub>)
    }

    fun updateList(tubs: ArrayList<Tub>? = null) {
        // When tubs is mTubs itself (saveTubs' default), it is already the list: clearing would
        // empty both.
        if (tubs != null && tubs !== mTubs) {
            mTubs.clear()
            mTubs.addAll(tubs)
        }
        // Redraws the whole grid, so every card is rebound and recomputes its link flags.
        notifyDataSetChanged()
    }

    private fun saveTubs(tubs: ArrayList<Tub> = mTubs) {
        // insertOrUpdate inserts new tubs and overwrites existing ones; records missing from tubs
        // are not deleted by this call.
        RealmDB.it?.executeTransaction { realm -> realm.insertOrUpdate(tubs) }
        updateList(tubs)
    }

    fun loadTubs() {
        // If RealmDB.it is null, mTubs ends up empty.
        val tubs = RealmDB.it?.where(Tub::class.java)?.findAll() ?: ArrayList()
        mTubs.clear()
        mTubs.addAll(tubs)
    }

    fun hasTubs(): Boolean {
        return mTubs.isNotEmpty()
    }

    private fun deleteTubs(tub: Tub) {
        val BTid = tub.bt_id
        // The MQTT id is computed before the request because the success callback needs it after
        // the tub is gone.
        val MAC = Utils.getMqttId(tub.mqtt_pub, tub.mqtt_sub)
        val hashMap = hashMapOf<String, String>(Pair("BTid", BTid))

        // As in addTub, the local removal below does not wait for the server. On success, remote
        // notifications for the MQTT id are unsubscribed; on error, a DELETE pending request is
        // kept, which addWebTubs checks so the tub does not come back from the web list.
        Retrofit.requestManager.deleteTubRequest(mappedBTid = hashMap)
            ?.subscribe(object : SingleObserver<Map<String, Any>> {
                override fun onSubscribe(d: Disposable?) {
                    Log.v("RETROFIT", "Subscribed")
                }

                override fun onSuccess(t: Map<String, Any>) {
                    Log.v("RETROFIT", "Success")
                    Notification.unsubscribeToRemoteNotifications(MAC)
                }

                override fun onError(e: Throwable) {
                    Log.v("RETROFIT", "Error")
                    Utils.handleHTTPError(e)
                    Retrofit.keepPendingRequest(mActivity, Retrofit.DELETE, BTid)
                }

            })
        // mTubs.remove relies on Tub's equals, while the Realm record is found by bt_id; a missing
        // record is skipped.
        RealmDB.it?.executeTransaction { realm ->
            mTubs.remove(tub)
            val item = realm.where(Tub::class.java).equalTo("bt_id", BTid).findFirst()
            item?.deleteFromRealm()
            mActivity.runOnUiThread {
                Toast.makeText(mActivity, "Banheira deletada com sucesso", Toast.LENGTH_LONG)
                    .show()
            }

            // Runs inside the transaction, so the grid redraws from mTubs, from which the tub has
            // already been removed.
            updateList()
        }
    }

}
