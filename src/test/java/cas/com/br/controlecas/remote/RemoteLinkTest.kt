/*
 * Tests the remote link, in which the app reaches the tub through an MQTT broker rather than
 * Bluetooth. Two top-level helpers set up a logged-in user on mobile data with nothing stored
 * locally. They open the tub list once the back end reports the test world's tub, added by QR
 * code, as remotely reachable; openListWithRemoteTub is also used by other test files. One test
 * adds the tub, connects, sends a command, receives a reading and disconnects. The other points
 * the app at a closed port and checks that the list recovers.
 */
package cas.com.br.controlecas.remote

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cas.com.br.controlecas.R
import cas.com.br.controlecas.activities.MainActivity
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.services.mqtt.MqttService
import cas.com.br.controlecas.start.AppDriver
import cas.com.br.controlecas.start.World
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.constants.ConnectionState
import com.google.gson.Gson
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

/** A logged-in user, nothing stored on the phone, the phone on mobile data; the world's tub on the broker: the e-mail. */
private fun loggedInOnMobileData(driver: AppDriver, prefs: SharedPreferences.Editor.() -> Unit): String {
    // Both are evaluated before the app starts, only for the effect of evaluating them.
    World.broker; World.mqtt
    // nanoTime makes the e-mail unique, so each call registers a new user on the shared back end.
    val email = "remote${System.nanoTime()}@example.com"
    World.backend.addUser("Rita", email, "segredo1")
    driver.app.getSharedPreferences("TUB_PREFS", Context.MODE_PRIVATE).edit()
        .putString("APP_LOGIN", "$email§segredo1§Rita").apply(prefs).commit()
    Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
    // The connection state is static, so a value left by an earlier test is reset here.
    MqttService.mState = ConnectionState.DISCONNECTED
    Settings.resetAll()
    driver.phoneOnMobileData()
    return email
}

/** Whether the list shows the tub's remote link as usable. */
private fun remoteUp(driver: AppDriver) = runCatching {
    (driver.view("remtub_ico") as ImageView).imageTintList!!.defaultColor == driver.app.getColor(R.color.iconAct)
}.getOrDefault(false)

/** The list of a user who added the world's tub by its QR code on another phone, as the back end gives it. */
internal fun openListWithRemoteTub(driver: AppDriver, prefs: SharedPreferences.Editor.() -> Unit = {}) {
    val email = loggedInOnMobileData(driver, prefs)
    // The back end lists the tub under its Bluetooth id, as the JSON of the tub parsed from the
    // world's QR code.
    World.backend.tubsOf(email)[World.tub.btId()] = Gson().toJsonTree(Tub.initFromString(World.qrCode("Spa da Rita"))).asJsonObject
    driver.launch()
    assertTrue(driver.waitFor { driver.current is TubListActivity && remoteUp(driver) })
}

@RunWith(RobolectricTestRunner::class)
class RemoteLinkTest {
    private lateinit var driver: AppDriver

    @Before fun setUp() { driver = AppDriver() }

    @After fun tearDown() {
        driver.close()
        // Restores the broker address, which the failure test points at a closed port.
        System.setProperty("controlecas.mqtt.uri", World.broker.uri())
    }

    @Test fun aTubAddedByItsQrCodeConnectsOverTheBrokerControlsTheTubAndDisconnects() {
        // The tub starts off, so the power command below is seen to change it.
        World.tub.setValue("power", 0)
        loggedInOnMobileData(driver) {}
        driver.launch()
        driver.menu("action_addqr")
        driver.scan(World.qrCode("Spa da Rita"))
        // The list loads the tubs from the back end when it shows again; the back end knows the tub is on the broker.
        driver.click("genConfigs_btn")
        driver.back()
        assertTrue(driver.waitFor { remoteUp(driver) })
        driver.click("remtub_ico")
        // Waits until the screen has received the tub's settings over the broker.
        assertTrue(driver.waitFor { driver.current is MainActivity && Settings.initialized.value })
        assertEquals(ConnectionState.CONNECTED, MqttService.mState)
        assertEquals("Conectado à Spa da Rita", (driver.view("mqttconn_txt") as TextView).text.toString())

        driver.menu("action_powertub")
        assertTrue(driver.waitFor { World.tub.getInt("power") == 1 })
        World.tub.setValue("tempAgua", 33)
        // A reading set on the tub shows on the screen, so messages also flow from the tub to the
        // app.
        assertTrue(driver.waitFor { (driver.view("currTemp_txt") as TextView).text.toString() == "33" })

        driver.click("mqttdisconn_btn")
        assertTrue(driver.waitFor { driver.current is TubListActivity })
        assertEquals(ConnectionState.DISCONNECTED, MqttService.mState)
    }

    @Test fun aFailedBrokerConnectionReportsFailedAndResetsTheList() {
        World.broker
        // Port 0 yields a free port; use closes the socket, so nothing listens there and the
        // connection is refused.
        val closed = ServerSocket(0).use { it.localPort }
        System.setProperty("controlecas.mqtt.uri", "tcp://127.0.0.1:$closed")
        openListWithRemoteTub(driver)
        driver.click("cardtub_layout")
        assertTrue(driver.waitFor { MqttService.mState == ConnectionState.FAILED })
        driver.settle()
        assertTrue(driver.current is TubListActivity)
        assertEquals("Verifique a conexão da sua banheira e tente novamente", driver.lastToast())
        // After the failure the loading overlay is gone and the buttons and the card can be used
        // again.
        assertEquals(View.GONE, driver.view("loading_layout").visibility)
        assertTrue(driver.view("account_btn").isEnabled && driver.view("genConfigs_btn").isEnabled)
        assertTrue(driver.view("cardtub_layout").isEnabled)
    }
}
