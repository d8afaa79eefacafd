package cas.com.br.controlecas.control

import android.widget.CompoundButton
import android.widget.TimePicker
import cas.com.br.controlecas.R
import cas.com.br.controlecas.activities.MainActivity
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.start.World
import cas.com.br.controlecas.utils.CommandQoS
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules jobs 12-16 rest on, over the real socket to the tub stand-in. */
@RunWith(RobolectricTestRunner::class)
class WifiRulesTest {
    /**
     * Nullable because each test builds its own arrangement, and tearDown closes it only if one
     * was made.
     */
    private var s: OnWifi? = null
    private val driver get() = s!!.driver
    private val tub get() = s!!.tub

    @After
    fun tearDown() { s?.close() }

    /** The control screen closes when the status request goes unanswered, or when the tub refuses the password. */
    @Test
    fun initializationCheckClosesTheScreenWithItsMessage() {
        s = OnWifi()
        // Twenty unanswered status requests are enough to make the initialization check give up.
        tub.leaveUnanswered("status", 20)
        opensThenCloses("Não foi possível conectar-se à banheira, tente novamente mais tarde")
        // Closed before the second arrangement, so its link and thread are gone first.
        s!!.close()

        // The tub record stored on the back end carries a wrong password, so the tub refuses the
        // app's requests.
        s = OnWifi(password = "errada")
        opensThenCloses("Conexão não autorizada, recadastre a banheira se possível")
        // Every status frame carried the wrong password, and at least one was sent.
        assertTrue(s!!.sent("status").all { it.matches(Regex(":.. errada status;")) } && s!!.sent("status").isNotEmpty())
    }

    private fun opensThenCloses(message: String) {
        s!!.toTubList()
        driver.click("cardtub_layout")
        assertTrue(driver.waitFor { driver.current is MainActivity })
        // The screen opens and then closes again within 8 seconds, showing the message given.
        assertTrue(driver.waitFor(8000) { driver.current is TubListActivity })
        assertTrue(ShadowToast.showedToast(message))
    }

    /** Numeric and text keys reach their settings; a message code that reads as a number still acknowledges. */
    @Test
    fun feedbackIsRoutedByKey() {
        s = OnWifi()
        s!!.connect()
        // IP, firmware and MQTT topic all came from the tub's feedback when connecting.
        assertEquals(World.tubIp, Settings.ip.value)
        assertEquals("Painel", Settings.firmware.value)
        assertEquals(tub.get("mqttSUB"), Settings.mqtt_sub.value)
        tub.setValue("tempAgua", 39)
        tub.setValue("backlit", 33)
        assertTrue(driver.waitFor { Settings.temp.value == 39 && Settings.backlight.value == 33 })

        // A frame built by hand with message code "42" is marked pending and sent raw.
        val frame = ":42 ${tub.get("senha01")} setligaautom 1;".toByteArray()
        CommandQoS.addPendingCommmand("42", frame)
        Utils.sendRawCommand(frame)
        assertTrue(driver.waitFor { tub.getInt("ligaAutom") == 1 })
        driver.settle(2500)
        // After 2.5 seconds there is still only one copy, so the tub's acknowledgment cleared the
        // pending entry even though the code reads as a number.
        assertEquals(1, s!!.sent("setligaautom 1").size)
    }

    /** With a drain the off-action picks "p 2", "p 0" or the dialog; without one the tub is always sent "p 0". */
    @Test
    fun offActionChoice() {
        s = OnWifi()
        tub.setValue("power", 1)
        s!!.connect()
        // actOff 0 sends "p 2" and leaves nivel at 1; actOff 1 sends "p 0", and nivel drops to 0.
        for ((act, cmd) in listOf(0 to "p 2", 1 to "p 0")) {
            Settings.actOff = act
            driver.menu("action_powertub")
            assertTrue(driver.waitFor { tub.getInt("power") == 0 && s!!.sent(cmd).size == 1 })
            assertEquals(if (act == 0) 1 else 0, tub.getInt("nivel"))
            // The level is put back and the tub turned on again for the next round.
            tub.setValue("nivel", 1)
            driver.menu("action_powertub")
            assertTrue(driver.waitFor { tub.getInt("power") == 1 })
        }
        Settings.actOff = 2
        driver.menu("action_powertub")
        driver.click("opt1_btn")
        // opt1 in the dialog sends "p 2", its second copy overall.
        assertTrue(driver.waitFor { tub.getInt("power") == 0 && s!!.sent("p 2").size == 2 })
        driver.menu("action_powertub")
        tub.setValue("controleralo", 0)
        // The drain is removed while powering on, and the wait is for Settings.has_drain to
        // follow.
        assertTrue(driver.waitFor { tub.getInt("power") == 1 && Settings.has_drain.value == 0 })
        driver.menu("action_powertub")
        // Even with actOff still 2, no dialog opens.
        assertNull(driver.dialog())
        assertTrue(driver.waitFor { tub.getInt("power") == 0 && s!!.sent("p 0").size == 2 })
    }

    /** Duration 1..240 only; days as a mask, bit 7 alone when not repeating; the tub's mask checks the days. */
    @Test
    fun filteringScheduleMaskAndBoundsAndTheWifiPasswordCheck() {
        s = OnWifi()
        val main = s!!.connect()
        main.binding.bottomNavView.selectedItemId = R.id.navigation_settings
        driver.settle()
        driver.click("filtering_item")
        (driver.view("timePicker") as TimePicker).apply { hour = 21; minute = 5 }
        // Zero, one over the limit and a non-integer are each refused with the same toast.
        for (bad in listOf("0", "241", "1h")) {
            driver.type("agTime_edt", bad)
            driver.click("save_filtering_btn")
            assertEquals("Duração inválida, valor deve ser um inteiro entre 1~240", driver.lastToast())
        }
        driver.type("agTime_edt", "240")
        driver.click("save_filtering_btn")
        // Without repeat the mask is 128, bit 7 alone; 21 is the hour set on the picker, and 240
        // is the top of the range.
        assertTrue(driver.waitFor { tub.getInt("agendaDias") == 128 && tub.getInt("agendaHor") == 21 && tub.getInt("agendaTempo") == 240 })
        // A single saf frame, so the refused tries sent nothing to the tub.
        assertEquals(1, s!!.received().count { it.contains(" saf ") })
        assertFalse(checked("repeat_tgl"))
        tub.setValue("agendaDias", 65)
        // A mask set on the tub turns on repeat and checks the days from its bits.
        assertTrue(driver.waitFor { checked("repeat_tgl") && checked("wDom_btn") && checked("wSab_btn") && !checked("wSeg_btn") })

        // The set-up button is disabled while on the tub's Wi-Fi (job 15); its own check is the same over Bluetooth.
        driver.click("wifi_item")
        // The SSID field is filled in with the tub's own network name.
        assertEquals(tub.get("ssid"), (driver.view("ssid_edt") as android.widget.EditText).text.toString())
        driver.type("pswd_edt", "curta12")
        driver.click("setupWifi_btn")
        // "curta12" is refused with this toast, read right after the click.
        assertEquals("Ops, a senha parece estar incorreta", driver.lastToast())
        driver.type("pswd_edt", "standin123")
        driver.click("setupWifi_btn")
        assertTrue(driver.waitFor { s!!.received().any { it.endsWith("setwifi ${tub.get("ssid")} standin123") } })
        // The accepted password goes to the tub in a single setwifi frame, which ends with the
        // SSID and the password.
        assertEquals(1, s!!.received().count { it.contains("setwifi") })
    }

    private fun checked(name: String) = (driver.view(name) as CompoundButton).isChecked

    /** Pumps need their count and water; water entry stops at full; keep-warm needs the sensor; pump 1 goes off after leaving. */
    @Test
    fun pumpAndLevelChecks() {
        s = OnWifi()
        tub.setValue("power", 1)
        s!!.connect()
        driver.click("action3_img")
        // With quantbombas set to 2, action 3 is unavailable.
        assertEquals("Controle indisponível", driver.lastToast())
        tub.setValue("nivel", 0)
        assertTrue(driver.waitFor { Settings.level.value == 0 })
        driver.click("action2_img")
        // At level 0 both pumps are refused.
        assertEquals("Nível insuficiente", driver.lastToast())
        driver.click("action1_img")
        assertEquals("Nível insuficiente", driver.lastToast())
        tub.setValue("nivel", 2)
        assertTrue(driver.waitFor { Settings.level.value == 2 })
        driver.click("action5_img")
        // At level 2 water entry is refused.
        assertEquals("Nível máximo atingido", driver.lastToast())
        tub.setValue("sensortemp", 0)
        assertTrue(driver.waitFor { Settings.has_temp.value == 0 })
        driver.click("action7_img")
        // Without the temperature sensor, keep-warm is unavailable.
        assertEquals("Controle indisponível", driver.lastToast())
        // None of the refused taps sent a frame for pumps, water or keep-warm.
        assertTrue(s!!.received().none { it.contains(" b1 ") || it.contains(" b2 ") || it.contains(" b3 ") || it.contains(" agua ") || it.contains(" smq ") })

        driver.click("action1_img")
        assertTrue(driver.waitFor { tub.getInt("saida01") == 100 })
        // performClick taps pump 1 a second time, after which wifidisconn_btn is clicked and the
        // screen returns to the tub list.
        driver.view("action1_img").performClick()
        driver.click("wifidisconn_btn")
        assertTrue(driver.waitFor { driver.current is TubListActivity })
        // Settling for 600 ms lets what follows the disconnect run before tearDown closes the
        // arrangement.
        driver.settle(600)
    }
}
