package cas.com.br.controlecas.control

import android.os.Looper
import android.view.View
import cas.com.br.controlecas.activities.MainActivity
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.services.wifi.WifiService
import cas.com.br.controlecas.start.AppDriver
import cas.com.br.controlecas.start.World
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.constants.ConnectionState
import com.google.gson.Gson
import io.realm.Realm
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * What jobs 9 and 12-16 start from: a user on the back end whose tub (as the app's Tub model keeps
 * it) is listed there, the phone on the tub's Wi-Fi network with location on, and the tub stand-in
 * put back to a known state: powered off, water at level 1, nothing running.
 */
class OnWifi(password: String = World.tub.get("senha01")) {
    val driver = AppDriver()
    val tub = World.tub
    /**
     * Each arrangement gets a new user (wifi1, wifi2, …) because the back end keeps every user for
     * the whole run.
     */
    val email = "wifi${++users}@control.example"
    private val earlier = tub.received().size

    init {
        // Touched so the tub's Wi-Fi server is listening before the app tries to connect.
        World.wifi
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        Settings.uemail = ""; Settings.upswd = ""
        driver.app.getSharedPreferences("TUB_PREFS", 0).edit().clear().commit()
        tub.leaveUnanswered(0)
        // Tests switch sensortemp and controleralo off, so both are set back here and again in
        // close().
        for ((key, value) in listOf("power" to 0, "nivel" to 1, "tempAgua" to 30, "tempset" to 36, "quantbombas" to 2,
                "sensortemp" to 1, "controleralo" to 1, "ligaAutom" to 0, "manterQuente" to 0, "agua" to 0,
                "saida01" to 0, "saida02" to 0, "spotsEstado" to 0, "spotsBrilho" to 5, "backlit" to 80,
                "agendaDias" to 0, "estadoWifi" to 2)) tub.setValue(key, value)
        World.backend.addUser("Rita", email, "segredo1")
        // The password given here is the one the app sends in its frames. A wrong one makes the
        // tub refuse the link.
        val known = Tub(bt_id = tub.btId(), tub_pswd1 = password, wifi_state = 2, ip = World.tubIp, ssid = tub.get("ssid"),
            mqtt_pub = tub.get("mqttPUB"), mqtt_sub = tub.get("mqttSUB"), tub_name = "Spa Rita")
        World.backend.tubsOf(email)!![tub.btId()] = Gson().toJsonTree(known).asJsonObject
        driver.phoneOnWifi(tub.get("ssid"))
    }

    /** Logs in through the login screen, which opens the tub list with the user's tub on it. */
    fun toTubList() {
        driver.launch()
        driver.type("lemail_edt", email)
        driver.type("lpswd_edt", "segredo1")
        driver.click("enter_btn")
        // The list can show before the user's tubs arrive, so the wait includes the card.
        assertTrue(driver.waitFor { driver.current is TubListActivity && has("cardtub_layout") })
    }

    /** Taps the tub's card and waits for the control screen, initialized and shown. */
    fun connect(): MainActivity {
        toTubList()
        driver.click("cardtub_layout")
        assertTrue(driver.waitFor { driver.current is MainActivity && Settings.initialized.value &&
                driver.view("loading_layout").visibility == View.GONE })
        return driver.current as MainActivity
    }

    /**
     * driver.view throws IllegalArgumentException for a view not on screen, which is read as
     * absent.
     */
    fun has(name: String) = try { driver.view(name); true } catch (e: IllegalArgumentException) { false }

    /** The commands the tub received since this arrangement. */
    fun received() = tub.received().drop(earlier)

    /** Those with this text after their code and password, e.g. "tempset 37". */
    fun sent(command: String) = received().filter { it.matches(Regex(":.. \\S+ \\Q$command\\E;")) }

    /** Ends the screens, waits until the Wi-Fi link and its thread are gone, and refits the tub's parts. */
    fun close() {
        driver.close()
        for (key in listOf("sensortemp", "controleralo")) tub.setValue(key, 1)
        // For up to 10 s the main looper is idled so the app can close its link. The wait ends
        // once no link, connection or WifiThread is left, so the next test counts connections from
        // zero. It does not fail if time runs out.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end && (WifiService.mState == ConnectionState.CONNECTED || World.wifi.connections() > 0 ||
                    Thread.getAllStackTraces().keys.any { it is WifiService.WifiThread })) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        private var users = 0
    }
}
