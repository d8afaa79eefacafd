/*
 * Shows the user's tubs in a two-column grid, combining tubs stored on the device with tubs
 * fetched over HTTP, and keeps the grid fresh while Bluetooth LE scans run. onCreate initializes
 * the shared services and the adapter. onResume reloads tubs, requests web tubs, starts a
 * one-second timer that cycles scanning and re-fetching, and registers a local broadcast receiver
 * for "CONN" state changes. onPause undoes the timer, the receiver and the loading observer.
 * Connection state broadcasts drive the loading overlay, the enabled state of the buttons and the
 * move to MainActivity, while resendCallback sends stored pending requests one after another.
 */
package cas.com.br.controlecas.activities.tublist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cas.com.br.controlecas.R
import cas.com.br.controlecas.activities.MainActivity
import cas.com.br.controlecas.activities.genconfig.GenConfigActivity
import cas.com.br.controlecas.activities.tubadd.TubAddActivity
import cas.com.br.controlecas.activities.user.UserOptionsActivity
import cas.com.br.controlecas.adapters.tublist.TubListAdapter
import cas.com.br.controlecas.database.RealmDB
import cas.com.br.controlecas.databinding.ActivityTublistBinding
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.rest.Retrofit
import cas.com.br.controlecas.services.bluetooth.BluetoothLEService
import cas.com.br.controlecas.services.mqtt.MqttService
import cas.com.br.controlecas.services.wifi.WifiService
import cas.com.br.controlecas.utils.Notification
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import com.google.zxing.integration.android.IntentIntegrator
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.HttpException
import java.util.Timer
import java.util.TimerTask

class TubListActivity : AppCompatActivity() {
    /**
     * Request code for TubAddActivity; it must differ from ADDQR_CODE, which reuses the ZXing
     * integrator's own code so IntentIntegrator.parseActivityResult recognizes the scan result.
     */
    private val ADDPS_CODE = 1
    private val ADDQR_CODE = IntentIntegrator.REQUEST_CODE

    internal lateinit var mAdapter: TubListAdapter
    private lateinit var mAddIcon: MenuItem

    internal lateinit var binding: ActivityTublistBinding

    internal lateinit var tublistVM: TubListViewModel

    /**
     * Holds the subscriptions of both web tub requests (onResume and the timer's tick 20) so
     * onDestroy can cancel any still in flight.
     */
    internal val compositeDisposable = CompositeDisposable()

    /**
     * Incremented once per second on the Timer thread; set back to 0 at tick 20 and whenever the
     * timer is stopped, so each restart begins a fresh scan at tick 1.
     */
    internal var mScanCounter = 0
    /**
     * Set true on every resume and false at tick 14; while true, the adapter is refreshed every
     * third tick so devices found early in the scan show up sooner.
     */
    internal var hurryScan = false
    /**
     * Null means no timer is running, and initUpdateTimer relies on that to avoid scheduling a
     * second one.
     */
    private var mTimer: Timer? = null

    //================================================================================
    // Activity Methods
    //================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views inflated below.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        binding = ActivityTublistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        // These singletons get this context before the ViewModel and the adapter are created.
        Settings.init(this)
        RealmDB.initialize(this)
        BluetoothLEService.it(this).checkLocationPermission()

        WifiService.it(this)
        MqttService.it(this)

        Notification.it(this)

        //ViewModel
        tublistVM = ViewModelProvider(this).get(TubListViewModel::class.java)

        //Adapter
        setupRecyclerView()
        mAdapter.updateList()

        binding.accountBtn.setOnClickListener { startActivity(Intent(this@TubListActivity, UserOptionsActivity::class.java)) }
        binding.genConfigsBtn.setOnClickListener { startActivity(Intent(this@TubListActivity, GenConfigActivity::class.java)) }
    }

    override fun onResume() {
        // Clearing inMain on return lets goToMain launch MainActivity again on a later connection.
        tublistVM.inMain = false

        // With no stored email the screen is finished, but the rest of onResume still runs in this
        // call.
        if (Settings.uemail.isEmpty())
            finish()

        RealmDB.updateInstance()

        //Adapter
        mAdapter.loadTubs()

        //ProgressBar
        if (!mAdapter.hasTubs())
            // With no tubs to wait for, the loading overlay is hidden straight away.
            tublistVM.loading.postValue(false)

        //Retrofit
        Retrofit.requestManager.loadTubRequest()?.subscribe(object : SingleObserver<List<Tub>> {
            // The disposable is kept so onDestroy can cancel the request.
            override fun onSubscribe(d: Disposable) {
                Log.v("RETROFIT", "Subscribed")
                compositeDisposable.add(d)
            }

            // The callback may arrive off the main thread, so UI work is posted; the header gets
            // true because the fetched list is known to be non-empty. Pending requests are resent
            // after every successful fetch, even an empty one.
            override fun onSuccess(t: List<Tub>) {
                if (t != null && !t.isEmpty()) {
                    runOnUiThread {
                        setListHeaderTitle(!t.isEmpty())
                        mAdapter.addWebTubs(t)
                    }
                }

                Retrofit.sendPendingRequest(this@TubListActivity, resendCallback)
                Log.v("RETROFIT", "Success")
            }

            // On failure only the error handler runs; pending requests are not resent until a
            // later fetch succeeds.
            override fun onError(e: Throwable) {
                Log.v("RETROFIT", "Error")

                Utils.handleHTTPError(e)
            }

        })

        //Bluetooth
        initUpdateTimer(true)
        // The timer starts with zero delay on its own thread, so tick 1 (the scan start) may
        // already have run by this line.
        hurryScan = true

        // The observer is added on each resume and removed in onPause, so resume cycles never
        // stack observers. Each value shows or hides the overlay, blocks clicks beneath it while
        // loading, and refreshes the list.
        tublistVM.loading.observe(this, Observer { isLoading ->
            run {
                binding.loadingLayout.apply {
                    visibility = if (isLoading) View.VISIBLE else View.GONE
                    isClickable = !isLoading
                }

                mAdapter.updateList()
            }
        })

        // The receiver is active only between onResume and onPause, so connection broadcasts are
        // ignored while this screen is not in front.
        val mConnectFilter = IntentFilter()
        mConnectFilter.addAction("CONN")
        LocalBroadcastManager.getInstance(this).registerReceiver(mConnectedReceiver, mConnectFilter)

        setListHeaderTitle()
        super.onResume()
    }

    override fun onPause() {
        initUpdateTimer(false)

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConnectedReceiver)

        tublistVM.loading.removeObservers(this)
        // Posting false after removing the observer makes false the latest value, so the observer
        // added on the next resume starts with the overlay hidden.
        tublistVM.loading.postValue(false)

        super.onPause()
    }

    override fun onDestroy() {
        // Disposing cancels outstanding requests; a disposed CompositeDisposable also disposes
        // anything added to it later.
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()

        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tublist, menu)
        return true
    }

    /**
     * The empty body swallows the back button, so it cannot leave this screen.
     */
    override fun onBackPressed() {
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The add item is looked up again each time the menu is prepared.
        mAddIcon = menu.findItem(R.id.action_add)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_addpw -> {
                // Adding through TubAddActivity needs both Bluetooth and location enabled;
                // otherwise only a toast is shown.
                if (Utils.isBluetoothEnabled() && Utils.isLocationEnabled(this))
                    startActivityForResult(Intent(this@TubListActivity, TubAddActivity::class.java), ADDPS_CODE)
                else
                    Toast.makeText(this, "O Bluetooth e a localização devem estar habilitados para esta função", Toast.LENGTH_LONG).show()
            }

            // Starts the ZXing scanner for QR codes only; the result returns through
            // onActivityResult with ADDQR_CODE.
            R.id.action_addqr -> IntentIntegrator(this).apply {
                setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                setBeepEnabled(false)
                setBarcodeImageEnabled(true)
                initiateScan()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    //================================================================================
    // Dispositivo Update Thread
    //================================================================================
    private fun initUpdateTimer(init: Boolean) {
        // Starting is idempotent: a running timer is left as is.
        if (init) {
            if (mTimer != null)
                return

            mTimer = Timer()
            // Period 1000 ms, delay 0. Tick 1 starts a BLE scan and tick 14 cancels it, so each
            // scan runs about 13 seconds. Tick 20 re-fetches web tubs and resets the counter to 0,
            // so the next tick is 1 again and the cycle repeats every 20 seconds.
            mTimer!!.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    ++mScanCounter

                    //Scan
                    if (mScanCounter == 1)
                        BluetoothLEService.scanLeDevice()

                    if (mScanCounter == 14) {
                        BluetoothLEService.cancelScan()

                        hurryScan = false

                        runOnUiThread { mAdapter.updateList() }
                    }

                    //Update Web Tubs
                    if (mScanCounter == 20) {
                        Retrofit.requestManager.loadTubRequest()?.subscribe(object : SingleObserver<List<Tub>> {
                            override fun onSubscribe(d: Disposable) {
                                Log.v("RETROFIT", "Subscribed")
                                compositeDisposable.add(d)
                            }

                            override fun onSuccess(t: List<Tub>) {
                                if (t != null && !t.isEmpty()) {
                                    runOnUiThread {
                                        setListHeaderTitle(!t.isEmpty())
                                        mAdapter.addWebTubs(t)
                                    }
                                }

                                Retrofit.sendPendingRequest(this@TubListActivity, resendCallback)
                                Log.v("RETROFIT", "Success")
                            }

                            override fun onError(e: Throwable) {
                                Log.v("RETROFIT", "Error")

                                Utils.handleHTTPError(e)
                            }

                        })

                        mScanCounter = 0
                    }

                    // Example: after a resume, the ticks 3, 6, 9 and 12 refresh the list; from
                    // tick 14 hurryScan is false, so only the refresh at tick 14 remains.
                    if (hurryScan && mScanCounter % 3 == 0)
                        runOnUiThread { mAdapter.updateList() }
                }
            }, 0, 1000)
        } else {
            // A cancelled Timer cannot be rescheduled, so the field is nulled and the next start
            // builds a new one; purge drops the cancelled tasks.
            mScanCounter = 0

            mTimer?.purge()
            mTimer?.cancel()
            mTimer = null
        }
    }

    //================================================================================
    // Dispositivo Methods
    //================================================================================
    private fun setupRecyclerView() {
        // Two columns stacked vertically, each item keeping its own height.
        binding.tublistRcv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        mAdapter = TubListAdapter(this)
        // Tubs are loaded before the adapter is attached, so the first layout already has data.
        mAdapter.loadTubs()
        binding.tublistRcv.adapter = mAdapter
    }

    internal fun goToMain() {
        // inMain blocks repeated launches when several state-2 broadcasts arrive, and nothing
        // happens unless Utils.isConnected is true.
        if (Utils.isConnected() && !tublistVM.inMain) {
            tublistVM.inMain = true
            startActivity(Intent(this@TubListActivity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
        }
    }

    /**
     * hasTubs lets a caller force the "select" text when web tubs arrive before the adapter
     * reports any.
     */
    internal fun setListHeaderTitle(hasTubs: Boolean = false) {
        if (mAdapter.hasTubs() || hasTubs)
            binding.tublistTxt.text = "Selecione a banheira que deseja conectar-se:"
        else
            binding.tublistTxt.text = "Toque no botão acima para adicionar uma banheira"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null data Intent ends handling even for RESULT_OK, although the ADDPS path builds its
        // tub from Settings and not from the Intent.
        if (data == null)
            return

        if (requestCode == ADDPS_CODE) {
            if (resultCode == RESULT_OK) {
                val tub = Tub.initFromSettings()
                if (tub != null)
                    mAdapter.addTub(tub)
                else
                    Toast.makeText(this, "Erro inesperado, banheira não adicionada", Toast.LENGTH_LONG).show()
            }
        } else {
            // A cancelled scan gives null contents and is ignored silently; contents that
            // Tub.initFromString rejects produce a toast.
            if (requestCode == ADDQR_CODE) {
                if (resultCode == RESULT_OK) {
                    val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

                    if (result.contents != null) {
                        val tub = Tub.initFromString(result.contents)
                        if (tub != null)
                            mAdapter.addTub(tub)
                        else
                            Toast.makeText(this, "QRCode inválido, banheira não adicionada", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    //================================================================================
    // Broadcast Methods
    //================================================================================
    private val mConnectedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing "ST" extra reads as 0 and falls into the else branch.
            val state = intent.getIntExtra("ST", 0)

            when (intent.action) {
                "CONN" -> {
                    when (state) {
                        // State 1 stops the scan timer, disables both buttons and shows the
                        // overlay.
                        1 -> {
                            initUpdateTimer(false)

                            binding.accountBtn.setEnabled(false)
                            binding.genConfigsBtn.setEnabled(false)

                            tublistVM.loading.postValue(true)
                        }
                        // State 2 re-enables the buttons and opens MainActivity through goToMain.
                        2 -> {
                            binding.accountBtn.setEnabled(true)
                            binding.genConfigsBtn.setEnabled(true)

                            goToMain()
                        }
                        else -> {
                            // Any other state restarts the timer, re-enables the buttons and hides
                            // the overlay; only state 3 also shows a toast.
                            initUpdateTimer(true)

                            binding.accountBtn.setEnabled(true)
                            binding.genConfigsBtn.setEnabled(true)

                            //Reseta Loading
                            tublistVM.loading.postValue(false)

                            if (state == 3)
                                runOnUiThread { Toast.makeText(this@TubListActivity, "Verifique a conexão da sua banheira e tente novamente", Toast.LENGTH_LONG).show() }
                        }
                    }
                }
            }
        }
    }

    //================================================================================
    // Retrofit Methods
    //================================================================================
    internal var resendCallback: SingleObserver<Map<String, Any>> = object : SingleObserver<Map<String, Any>> {
        override fun onSubscribe(d: Disposable) {
            Log.v("RETROFIT", "Subscribed")
        }

        override fun onSuccess(t: Map<String, Any>) {
            Log.v("RETROFIT", "Success")

            Retrofit.deletePendingRequest(this@TubListActivity)
            Retrofit.resetResendingFlag()
            Retrofit.sendPendingRequest(this@TubListActivity, this)
        }

        override fun onError(e: Throwable) {
            Log.v("RETROFIT", "Error")

            // Failures that are not HttpException keep 999. Example: a 404 clears the resending
            // flag, deletes the request and sends the next one; a 503 or a network error (999)
            // clears the flag but keeps the request and stops the chain until a later successful
            // fetch resends it.
            var code = 999
            if (e is HttpException) {
                code = e.code()
            }

            Retrofit.resetResendingFlag()
            if (code < 500) {
                Retrofit.deletePendingRequest(this@TubListActivity)
                Retrofit.sendPendingRequest(this@TubListActivity, this)
            }
        }
    }
}
