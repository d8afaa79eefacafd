/*
 * Tests the Bluetooth link to a tub already stored on the phone with the tub's own password, from
 * the list to the control screen and back. Set-up turns the tub off at level 1, switches Bluetooth
 * on and opens the list. Each test then waits for the card to show the tub advertising before
 * tapping it. The GATT clients the app created are read from Robolectric's shadow of the tub's
 * device, to make writes fail for a while or to check that a failed connection closed its client.
 */
package cas.com.br.controlecas.tubs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothStatusCodes
import cas.com.br.controlecas.activities.MainActivity
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.services.bluetooth.BluetoothLEService
import cas.com.br.controlecas.start.AppDriver
import cas.com.br.controlecas.start.World
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.constants.ConnectionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TubBleTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
        driver.loggedInUser()
        // Stored with the tub's real password so the app can log in over Bluetooth.
        onPhone(Tub(World.tub.btId(), World.tub.get("senha01"), tub_name = "Jardim"))
        World.tub.setValue("power", 0)
        World.tub.setValue("nivel", 1)
        driver.phoneBluetoothOn()
        driver.launch()
    }

    @After
    fun tearDown() = driver.close()

    /** The GATT clients the app made for the tub. */
    private fun gatts() = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(World.bleAddress)).bluetoothGatts

    private fun tapWhenSeen() {
        // ble_up turns true once the list has seen the tub.
        assertTrue(driver.waitFor { driver.card("Jardim")?.ble_up == true })
        driver.card("Jardim")!!.card.performClick()
    }

    @Test
    fun connectsOverBluetoothAndControls() {
        tapWhenSeen()
        assertTrue(driver.waitFor { driver.current is MainActivity && Settings.initialized.value })
        assertEquals("Conectado à Jardim", driver.text("btconn_txt"))
        driver.menu("action_powertub")
        assertTrue(driver.waitFor { World.tub.getInt("power") == 1 && Settings.power.value == 1 })
        // Two commands at once go out one write after the other.
        // The phone's radio refuses writes for a while (one still pending): the command waits, then goes out.
        val gatt = shadowOf(gatts().last())
        gatt.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY)
        driver.view("action1_img").performClick()
        driver.view("action2_img").performClick()
        // Both clicks happen while writes are refused; once writes succeed again both outputs
        // reach 100.
        driver.settle(3000)
        gatt.setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS)
        assertTrue(driver.waitFor { World.tub.getInt("saida01") == 100 && World.tub.getInt("saida02") == 100 })
        // A message with an empty value (the firmware's name) is taken as it is.
        World.tub.setValue("f", "")
        assertTrue(driver.waitFor { Settings.firmware.value == "" })
        World.tub.setValue("f", "painel")
        driver.click("btdisconn_btn")
        assertTrue(driver.waitFor { driver.current is TubListActivity })
        assertEquals(ConnectionState.DISCONNECTED, BluetoothLEService.mState)
    }

    @Test
    fun aLinkThatFailsOrDropsResetsTheList() {
        assertTrue(driver.waitFor { driver.card("Jardim")?.ble_up == true })
        World.ble.setInReach(false)
        driver.card("Jardim")!!.card.performClick()
        driver.settle()
        // The tub is out of reach, so right after the tap the state is connecting, the overlay
        // shows and the account button is disabled.
        assertEquals(ConnectionState.CONNECTING, BluetoothLEService.mState)
        assertTrue(driver.shown("loading_layout"))
        assertFalse(driver.view("account_btn").isEnabled)
        // The attempt gets up to 8 s to fail, and the client it used must then be closed.
        assertTrue(driver.waitFor(8000) { BluetoothLEService.mState == ConnectionState.FAILED })
        assertTrue(shadowOf(gatts().last()).isClosed)
        driver.settle()
        assertEquals("Verifique a conexão da sua banheira e tente novamente", driver.lastToast())
        assertFalse(driver.shown("loading_layout"))
        assertTrue(driver.view("account_btn").isEnabled)

        World.ble.setInReach(true)
        tapWhenSeen()
        assertTrue(driver.waitFor { driver.current is MainActivity && Settings.initialized.value })
        // Leaving reach while connected drops the link: the app returns to the list, clears BTid
        // and enables the list again.
        World.ble.setInReach(false)
        assertTrue(driver.waitFor { driver.current is TubListActivity })
        assertEquals(ConnectionState.DISCONNECTED, BluetoothLEService.mState)
        assertEquals("", Settings.BTid.value)
        assertFalse(driver.shown("loading_layout"))
        assertTrue(driver.view("account_btn").isEnabled)
    }
}
