/*
 * Drives the general options screen through the app driver, reading its widgets by id and the
 * saved values straight from the TUB_PREFS preferences. The one test sets the in-app switch, the
 * volume bar and an action button, and checks what was stored. It then leaves and reopens the
 * screen to see the same state shown. Last, it checks the device-volume switch, which disables the
 * bar and stores -1 as the volume.
 */
package cas.com.br.controlecas.notify

import android.content.Context
import android.widget.CompoundButton
import android.widget.SeekBar
import cas.com.br.controlecas.R
import cas.com.br.controlecas.activities.genconfig.GenConfigActivity
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.remote.openListWithRemoteTub
import cas.com.br.controlecas.start.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeneralOptionsTest {
    private val driver = AppDriver()

    @After fun tearDown() = driver.close()

    /**
     * Valid only for switches and other compound buttons; any other view type makes the cast
     * throw.
     */
    private fun checked(id: String) = (driver.view(id) as CompoundButton).isChecked
    /**
     * The !! fails the test when the view has no background tint.
     */
    private fun tint(id: String) = driver.view(id).backgroundTintList!!.defaultColor

    /** A drag of the volume bar that ends at progress. */
    private fun drag(progress: Int) {
        val bar = driver.view("volNot_skb") as SeekBar
        // Calling start, setting the progress and calling stop in that order makes the app's touch
        // callbacks run, not only a progress change; settle then lets what they post finish.
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = progress
        listener.onStopTrackingTouch(bar)
        driver.settle()
    }

    @Test fun theOptionsAreSavedAndShownAgainWhenTheScreenReopens() {
        openListWithRemoteTub(driver)
        driver.click("genConfigs_btn")
        assertTrue(driver.current is GenConfigActivity)
        driver.click("inAppNot_swt")
        // At 2 the app warns with a toast, whose text is checked next.
        drag(2)
        assertEquals("Volumes muito baixos não são recomendadas pois as notificações podem não serem percebidas", driver.lastToast())
        drag(7)
        driver.click("offdrain_btn")
        val prefs = driver.app.getSharedPreferences("TUB_PREFS", Context.MODE_PRIVATE)
        // Switch on, bar at 7 and the offdrain button give APP_NOTIF true, VOL_NOTIF 7 and
        // ACT_NOTIF 1.
        assertEquals(listOf(true, 7, 1), listOf(prefs.getBoolean("APP_NOTIF", false), prefs.getInt("VOL_NOTIF", 0), prefs.getInt("ACT_NOTIF", 0)))
        driver.click("cgBack_btn")
        assertTrue(driver.current is TubListActivity)

        driver.click("genConfigs_btn")
        assertTrue(checked("inAppNot_swt") && !checked("aVolNot_swt"))
        assertEquals(7, (driver.view("volNot_skb") as SeekBar).progress)
        // The selected action button carries the active tint and the other one the tab background.
        assertEquals(driver.app.getColor(R.color.iconAct), tint("offdrain_btn"))
        assertEquals(driver.app.getColor(R.color.tabBackground), tint("onlyoff_btn"))
        driver.click("aVolNot_swt")
        assertFalse(driver.view("volNot_skb").isEnabled)
        // -1 in VOL_NOTIF marks device-volume mode; the bar's 7 is no longer stored.
        assertEquals(-1, prefs.getInt("VOL_NOTIF", 0))
        driver.click("cgBack_btn")
        driver.click("genConfigs_btn")
        assertTrue(checked("aVolNot_swt") && !driver.view("volNot_skb").isEnabled)
        // Opened in device-volume mode, the switch turned off: the bar's volume is saved.
        driver.click("aVolNot_swt")
        drag(5)
        assertEquals(5, prefs.getInt("VOL_NOTIF", 0))
    }
}
