package cas.com.br.controlecas.control

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import cas.com.br.controlecas.R
import cas.com.br.controlecas.activities.MainActivity
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.services.wifi.WifiService
import cas.com.br.controlecas.start.World
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.constants.ConnectionState
import io.realm.Realm
import me.tankery.lib.circularseekbar.CircularSeekBar
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 9 and 12-16 over the real socket to the tub stand-in (TubWifiServer). */
@RunWith(RobolectricTestRunner::class)
class WifiJobsTest {
    /**
     * Built anew in setUp for each test; the driver and tub getters read it through this field.
     */
    private lateinit var s: OnWifi
    private val driver get() = s.driver
    private val tub get() = s.tub

    @Before
    fun setUp() { s = OnWifi() }

    @After
    fun tearDown() = s.close()

    @Test
    fun job9_theCardConnectsOverWifiAndOpensTheControlScreen() {
        // Logs in and waits for the tub list, with the card for the tub stored on the back end.
        s.toTubList()
        assertEquals("Spa Rita", text("tubname_txt"))
        driver.click("cardtub_layout")
        assertTrue(driver.waitFor { driver.current is MainActivity })
        assertEquals(ConnectionState.CONNECTED, WifiService.mState)
        assertEquals(1, World.wifi.connections())
        // The tub closes the link: the app connects again and is answered.
        World.wifi.dropConnections()
        assertTrue(driver.waitFor { World.wifi.connections() == 1 && WifiService.mState == ConnectionState.CONNECTED &&
                Settings.initialized.value })
        // Powering on shows that commands still reach the tub over the new link.
        driver.menu("action_powertub")
        assertTrue(driver.waitFor { tub.getInt("power") == 1 })
    }

    @Test
    fun job12_statusInitializesTubInfoGoesOutAndPowerFollowsTheOffAction() {
        val main = s.connect()
        // Connecting sent at least one status request, and its answer initialized the screen.
        assertTrue(s.sent("status").isNotEmpty())
        assertEquals(View.GONE, driver.view("loading_layout").visibility)
        assertTrue(main.mPowerIcon.isVisible)
        // The tub's info reaches the back end some time after connecting, hence the longer wait of
        // 8 seconds.
        assertTrue(driver.waitFor(8000) { World.backend.tubInfosOf(s.email)!![tub.btId()] != null })
        assertEquals("Painel", World.backend.tubInfosOf(s.email)!![tub.btId()]!!.get("fw").asString)

        driver.menu("action_powertub")
        assertTrue(driver.waitFor { tub.getInt("power") == 1 && Settings.power.value == 1 })
        // actOff 2 makes the power-off action ask through a dialog instead of acting at once.
        Settings.actOff = 2
        driver.menu("action_powertub")
        // opt2 is the choice that leaves nivel at 0 as well as power, the same result
        // WifiRulesTest gets with actOff 1.
        driver.click("opt2_btn")
        assertTrue(driver.waitFor { tub.getInt("power") == 0 && tub.getInt("nivel") == 0 && Settings.power.value == 0 })
    }

    @Test
    fun job13_homeControlsChangeTheTubAndTheScreenFollows() {
        // Power is set before connecting, so the screen starts with the tub on and its controls
        // usable.
        tub.setValue("power", 1)
        s.connect()
        // Progress 22 is expected to arrive as set point 37, so the dial reads 15 below the
        // temperature; job16 shows 23 giving 38.
        lift("temp_skb", 22f)
        assertTrue(driver.waitFor { tub.getInt("tempset") == 37 && text("desrTemp_txt") == "37" })
        // Without a heater the set point is hidden and the dial takes no touch; with one again, it does.
        tub.setValue("saidaAquecedor", 0)
        // The wait is needed because the heater change comes from the tub side and reaches the
        // screen through its feedback.
        assertTrue(driver.waitFor { !driver.view("desrTemp_txt").isShown })
        tub.setValue("saidaAquecedor", 1)
        assertTrue(driver.waitFor { driver.view("desrTemp_txt").isShown })
        // Dragged by its own touch handling clockwise to its end, the dial's top.
        driver.set("temp_skb", (driver.view("temp_skb") as CircularSeekBar).max.toInt().toString())
        // The dial's maximum is expected to arrive as a tempset 40 frame and to show as 40.
        assertTrue(driver.waitFor { s.sent("tempset 40").isNotEmpty() && text("desrTemp_txt") == "40" })
        driver.click("action2_img")
        // A pump that is on reads 100 on the tub, and its icon is tinted iconAct.
        assertTrue(driver.waitFor { tub.getInt("saida02") == 100 && tint("action2_img") == R.color.iconAct })
        driver.click("action5_img")
        assertTrue(driver.waitFor { tub.getInt("agua") == 1 && driver.view("waterentry_ico").isEnabled })
        driver.click("action6_img")
        assertTrue(driver.waitFor { tub.getInt("ligaAutom") == 1 && driver.view("autoon_ico").isEnabled })
        driver.click("action7_img")
        assertTrue(driver.waitFor { tub.getInt("manterQuente") == 1 && driver.view("keep_warm_ico").isEnabled })
        // Pump 1 off while keeping warm: keep-warm is turned off, then the pump.
        driver.click("action1_img")
        assertTrue(driver.waitFor { tub.getInt("saida01") == 100 })
        driver.click("action1_img")
        assertTrue(driver.waitFor { tub.getInt("saida01") == 0 && !driver.view("keep_warm_ico").isEnabled })
        // Each command was sent exactly once, keep-warm off and then pump 1 off.
        assertEquals(listOf(1, 1), listOf(s.sent("smq 0").size, s.sent("b1 0").size))
        // Changes made on the tub reach the screen: the new water temperature is shown, and level
        // 2 disables the water-entry icon.
        tub.setValue("tempAgua", 38)
        tub.setValue("nivel", 2)
        assertTrue(driver.waitFor { text("currTemp_txt") == "38" && !driver.view("waterentry_ico").isEnabled })
    }

    @Test
    fun job14_chromoControlsChangeTheLights() {
        tub.setValue("power", 1)
        val main = s.connect()
        // The tab is chosen through the bottom navigation, and settle lets its screen appear
        // before the clicks.
        main.binding.bottomNavView.selectedItemId = R.id.navigation_chromo
        driver.settle()
        driver.click("spotType_img")
        driver.click("redcolor_btn")
        // Red arrives as colour code 5 with the spots on, and the red button's text turns iconAct.
        assertTrue(driver.waitFor { tub.getInt("spotsEstado") == 1 && tub.getInt("spotsCor") == 5 &&
                textColor("redcolor_btn") == R.color.iconAct })
        // Back from another app, the tab still follows the lights.
        driver.leaveAndReturn()
        driver.click("seq1effect_btn")
        // Choosing an effect also returns the red button's text to titleDefault, so only one
        // choice is marked.
        assertTrue(driver.waitFor { tub.getInt("spotsEstado") == 4 && textColor("seq1effect_btn") == R.color.iconAct &&
                textColor("redcolor_btn") == R.color.titleDefault })
        val bright = driver.view("bright_skb") as SeekBar
        // The progress is set directly, then the listener's stop-tracking is called as a finger
        // release would.
        bright.progress = 8
        shadowOf(bright).onSeekBarChangeListener.onStopTrackingTouch(bright)
        assertTrue(driver.waitFor { tub.getInt("spotsBrilho") == 8 })
        driver.click("poweroff_btn")
        assertTrue(driver.waitFor { tub.getInt("spotsEstado") == 0 })
    }

    @Test
    fun job15_settingsControls() {
        val main = s.connect()
        main.binding.bottomNavView.selectedItemId = R.id.navigation_settings
        driver.settle()
        // The menu made again keeps the tab and shows the power button.
        main.invalidateOptionsMenu()
        driver.settle()
        assertTrue(main.mPowerIcon.isVisible && s.has("newtubname_item"))
        // Back from another app, a rename still reaches the back end and the tab still follows the tub.
        driver.leaveAndReturn()
        driver.click("newtubname_item")
        driver.type("newtubname_edt", "Spa Novo")
        driver.click("newtubname_btn")
        // The rename is checked on the back end, in the local Realm and by its toast.
        assertTrue(driver.waitFor { World.backend.tubsOf(s.email)!![tub.btId()]!!.get("tubname").asString == "Spa Novo" })
        assertEquals("Spa Novo", Realm.getDefaultInstance().where(Tub::class.java).findFirst()!!.tub_name)
        assertTrue(ShadowToast.showedToast("Novo nome salvo com sucesso"))

        driver.click("bright_item")
        // Progress 49 is expected to arrive as backlight 50 and to show as "— 50%".
        lift("scrBright_skb", 49f)
        assertTrue(driver.waitFor { tub.getInt("backlit") == 50 && text("scrBrightStatus_txt") == "— 50%" })

        driver.click("filtering_item")
        driver.click("repeat_tgl")
        driver.click("wSeg_btn")
        driver.click("wSex_btn")
        driver.type("agTime_edt", "60")
        driver.click("save_filtering_btn")
        // With repeat on, Seg and Sex give mask 34, that is 2 + 32; this matches WifiRulesTest,
        // where 65 = 1 + 64 reads back as Dom and Sab.
        assertTrue(driver.waitFor { tub.getInt("agendaDias") == 34 && tub.getInt("agendaTempo") == 60 &&
                text("filteringStatus_txt") == "— Agendado" })
        driver.click("clearFiltering_btn")
        assertTrue(driver.waitFor { tub.getInt("agendaDias") == 0 && text("filteringStatus_txt") == "— Não agendado" })

        driver.click("wifi_item")
        // Wi-Fi set-up is refused while connected over Wi-Fi, with its button disabled.
        assertEquals("Não é possível configurar o Wi-Fi conectado via Wi-Fi!", driver.lastToast())
        assertFalse(driver.view("setupWifi_btn").isEnabled)

        // Leaving the tab before the OTA page is due to open leaves the app running.
        driver.click("ota_item")
        driver.click("initOta_btn")
        driver.back()
        driver.settle(1500)
        // After 1.5 seconds the tub is in OTA mode, yet the control screen with its action icons
        // is still there.
        assertTrue(tub.otaMode() && s.has("action1_img"))
        main.binding.bottomNavView.selectedItemId = R.id.navigation_settings
        driver.settle()

        driver.click("disconn_item")
        // Disconnecting returns to the tub list within 15 seconds and leaves no socket open.
        assertTrue(driver.waitFor(15000) { driver.current is TubListActivity })
        assertEquals(0, World.wifi.connections())
    }

    @Test
    fun job16_anUnansweredCommandIsResentUntilAcknowledgedThenDropped() {
        tub.setValue("power", 1)
        s.connect()
        tub.leaveUnanswered("tempset", 2)
        lift("temp_skb", 22f)
        assertTrue(driver.waitFor { tub.getInt("tempset") == 37 })
        // The 2-second wait lets any further resends show up before counting.
        driver.settle(2000)
        val frames = s.sent("tempset 37")
        // Three frames, two unanswered and one answered, all byte-identical, so a resend repeats
        // the same frame.
        assertEquals(3, frames.size)
        assertEquals(1, frames.toSet().size)

        // Unanswered 100 times, more than the app will send, so this command is never
        // acknowledged.
        tub.leaveUnanswered("tempset", 100)
        lift("temp_skb", 23f)
        driver.settle(5000)
        val resent = s.sent("tempset 38").size
        // In 5 seconds the frame went out between 3 and 7 times, a range that allows for timing.
        assertTrue("sent $resent times", resent in 3..7)
        driver.settle(2000)
        // No more frames came in the next 2 seconds, so the app stopped resending; the set point
        // is still 37, so none of them took effect.
        assertEquals(resent, s.sent("tempset 38").size)
        assertEquals(37, tub.getInt("tempset"))
    }

    private fun text(name: String) = (driver.view(name) as TextView).text.toString()

    private fun textColor(name: String) = colorName((driver.view(name) as TextView).currentTextColor)

    private fun tint(name: String) = colorName((driver.view(name) as ImageView).imageTintList!!.defaultColor)

    /**
     * Gives null when the colour matches none of the four resources, which makes the equality
     * checks fail.
     */
    private fun colorName(color: Int) = listOf(R.color.iconAct, R.color.iconOn, R.color.iconOff, R.color.titleDefault)
        .firstOrNull { driver.app.getColor(it) == color }

    /** A finger lifted from a dial that was dragged to progress. */
    private fun lift(name: String, progress: Float) {
        val dial = driver.view(name) as CircularSeekBar
        dial.progress = progress
        // A finger-up at the origin, at time 0, ends the drag so the dial acts on the progress
        // just set.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        driver.settle()
    }
}
