/*
 * Helpers for the tub tests. loggedInUser puts the phone in the state of a user who logged in
 * earlier, with the back end reachable and the tub in reach. onServer and onPhone place tubs on
 * the back end or in the local store. stored, pending, card, text and shown read back what the app
 * did.
 */
package cas.com.br.controlecas.tubs

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cas.com.br.controlecas.R
import cas.com.br.controlecas.adapters.tublist.TubListViewHolder
import cas.com.br.controlecas.models.PendingRequest
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.rest.Retrofit
import cas.com.br.controlecas.services.bluetooth.BluetoothLEService
import cas.com.br.controlecas.start.AppDriver
import cas.com.br.controlecas.start.World
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.constants.ConnectionState
import com.google.gson.Gson
import io.realm.Realm

/** A user who logged in earlier on this phone, nothing else stored, no link up, the tub in reach: the e-mail. */
internal fun AppDriver.loggedInUser(): String {
    // The nanoTime suffix gives each test its own back-end account, since accounts are kept by
    // e-mail for the whole run.
    val email = "tubs${System.nanoTime()}@example.com"
    World.backend.setFailing(false)
    World.backend.addUser("Ana", email, "segredo1")
    // The saved login joins e-mail, password and name with §, matching addUser; commit writes it
    // at once.
    app.getSharedPreferences("TUB_PREFS", Context.MODE_PRIVATE).edit().putString("APP_LOGIN", "$email§segredo1§Ana").commit()
    // The in-memory store lives for the whole process, so tubs and pending requests from earlier
    // tests are cleared here.
    Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
    Settings.resetAll()
    Retrofit.resetResendingFlag()
    BluetoothLEService.mState = ConnectionState.DISCONNECTED
    World.ble.setInReach(true)
    settle(50)
    return email
}

/**
 * Call only after the user exists: tubsOf is null for an unknown e-mail.
 */
internal fun onServer(email: String, vararg tubs: Tub) =
    tubs.forEach { World.backend.tubsOf(email)[it.bt_id] = Gson().toJsonTree(it).asJsonObject }

internal fun onPhone(vararg tubs: Tub) = Realm.getDefaultInstance().executeTransaction { r -> tubs.forEach { r.insert(it) } }

/**
 * findFirst hands out the stored object, so changing it changes the stored row.
 */
internal fun stored(id: String): Tub? = Realm.getDefaultInstance().where(Tub::class.java).equalTo("bt_id", id).findFirst()

internal fun pending(): List<String> =
    Realm.getDefaultInstance().where(PendingRequest::class.java).findAll().map { "${it.typ} ${it.oid}" }

/** The card showing the tub named name on the tub list, null when none does. */
internal fun AppDriver.card(name: String): TubListViewHolder? {
    val list = current.findViewById<RecyclerView>(R.id.tublist_rcv) ?: return null
    // Only cards laid out on screen are searched, so a scrolled-away tub gives null.
    return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as TubListViewHolder }
        .firstOrNull { it.tubname.text == name }
}

internal fun AppDriver.text(name: String) = (view(name) as TextView).text.toString()

internal fun AppDriver.shown(name: String) = view(name).visibility == View.VISIBLE
