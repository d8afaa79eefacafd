package cas.com.br.controlecas.remote

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import cas.com.br.controlecas.activities.MainActivity
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.services.mqtt.MqttService
import cas.com.br.controlecas.start.AppDriver
import cas.com.br.controlecas.start.World
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.constants.ConnectionState
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

/** A logged-in user with the world's tub listed as it reports itself over MQTT; the phone on mobile data. */
internal fun openListWithRemoteTub(driver: AppDriver, prefs: SharedPreferences.Editor.() -> Unit = {}) {
    World.broker; World.mqtt
    val email = "remote${System.nanoTime()}@example.com"
    World.backend.addUser("Rita", email, "segredo1")
    driver.app.getSharedPreferences("TUB_PREFS", Context.MODE_PRIVATE).edit()
        .putString("APP_LOGIN", "$email§segredo1§Rita").apply(prefs).commit()
    Realm.getDefaultInstance().executeTransaction {
        it.deleteAll()
        it.insert(Tub(World.tub.btId(), World.tub.get("senha01"), mqtt_state = World.tub.getInt("mqttStatus"),
            mqtt_pub = World.tub.get("mqttPUB"), mqtt_sub = World.tub.get("mqttSUB"), tub_name = "Spa da Rita", online = true))
    }
    MqttService.mState = ConnectionState.DISCONNECTED
    Settings.resetAll()
    driver.phoneOnMobileData()
    driver.launch()
    assertTrue(driver.waitFor { driver.current is TubListActivity })
}

@RunWith(RobolectricTestRunner::class)
class RemoteLinkTest {
    private lateinit var driver: AppDriver

    @Before fun setUp() { driver = AppDriver() }

    @After fun tearDown() {
        driver.close()
        System.setProperty("controlecas.mqtt.uri", World.broker.uri())
    }

    @Test fun connectsOverTheBrokerControlsTheTubAndDisconnects() {
        World.tub.setValue("power", 0)
        openListWithRemoteTub(driver)
        driver.click("cardtub_layout")
        assertTrue(driver.waitFor { driver.current is MainActivity && Settings.initialized.value })
        assertEquals(ConnectionState.CONNECTED, MqttService.mState)
        assertEquals("Conectado à Spa da Rita", (driver.view("mqttconn_txt") as TextView).text.toString())

        driver.menu("action_powertub")
        assertTrue(driver.waitFor { World.tub.getInt("power") == 1 })
        World.tub.setValue("tempAgua", 33)
        assertTrue(driver.waitFor { (driver.view("currTemp_txt") as TextView).text.toString() == "33" })

        driver.click("mqttdisconn_btn")
        assertTrue(driver.waitFor { driver.current is TubListActivity })
        assertEquals(ConnectionState.DISCONNECTED, MqttService.mState)
    }

    @Test fun aFailedBrokerConnectionReportsFailedAndResetsTheList() {
        World.broker
        val closed = ServerSocket(0).use { it.localPort }
        System.setProperty("controlecas.mqtt.uri", "tcp://127.0.0.1:$closed")
        openListWithRemoteTub(driver)
        driver.click("cardtub_layout")
        assertTrue(driver.waitFor { MqttService.mState == ConnectionState.FAILED })
        driver.settle()
        assertTrue(driver.current is TubListActivity)
        assertEquals("Verifique a conexão da sua banheira e tente novamente", driver.lastToast())
        assertEquals(View.GONE, driver.view("loading_layout").visibility)
        assertTrue(driver.view("account_btn").isEnabled && driver.view("genConfigs_btn").isEnabled)
        assertTrue(driver.view("cardtub_layout").isEnabled)
    }
}
