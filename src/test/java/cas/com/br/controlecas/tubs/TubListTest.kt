/*
 * Tests the tub list screen: cards for stored and back-end tubs, the favourite star, deletion and
 * navigation. It also covers the merge of phone and back-end copies, the queue of back-end
 * requests kept while the back end fails, and the link icons. Each test logs in first and keeps
 * the e-mail to address the back end. It fills the phone and the back end with onPhone and
 * onServer before launching.
 */
package cas.com.br.controlecas.tubs

import android.content.res.ColorStateList
import cas.com.br.controlecas.R
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.activities.user.UserOptionsActivity
import cas.com.br.controlecas.activities.genconfig.GenConfigActivity
import cas.com.br.controlecas.models.PendingRequest
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.start.AppDriver
import cas.com.br.controlecas.start.World
import cas.com.br.controlecas.utils.Settings
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TubListTest {
    private lateinit var driver: AppDriver
    private lateinit var email: String

    @Before
    fun setUp() {
        driver = AppDriver()
        email = driver.loggedInUser()
    }

    @After
    fun tearDown() = driver.close()

    @Test
    fun listsStarsDeletesAndOpensOptions() {
        onServer(email, Tub("CAS_0001", tub_name = "Jardim"), Tub("CAS_0002", tub_name = "Sala"))
        // FAV_TUB names the favourite by id, here the first tub.
        driver.app.getSharedPreferences("TUB_PREFS", 0).edit().putString("FAV_TUB", "CAS_0001").commit()
        driver.launch()
        assertTrue(driver.waitFor { driver.card("Jardim") != null && driver.card("Sala") != null })
        assertEquals("Selecione a banheira que deseja conectar-se:", driver.text("tublist_txt"))
        // The favourite connects by itself; no link reaches it.
        assertTrue(driver.waitFor { driver.lastToast() == "A banheira Jardim parece estar fora de alcance no momento" })

        // Tapping the star of the favourite clears it.
        driver.card("Jardim")!!.tubstar_btn.performClick()
        driver.settle()
        assertEquals("", Settings.favorited)
        // Tapping another star makes that tub the favourite and stores its id.
        driver.card("Sala")!!.tubstar_btn.performClick()
        driver.settle()
        assertEquals("CAS_0002", driver.app.getSharedPreferences("TUB_PREFS", 0).getString("FAV_TUB", ""))

        // Delete needs a long click; it removes the tub from the back end and from the phone.
        driver.card("Sala")!!.tubdelete_btn.performLongClick()
        driver.settle()
        assertTrue(driver.waitFor { driver.card("Sala") == null })
        assertEquals("Banheira deletada com sucesso", driver.lastToast())
        assertEquals(setOf("CAS_0001"), World.backend.tubsOf(email).keys)
        assertNull(stored("CAS_0002"))

        // Back on the list does not leave it.
        driver.back()
        assertTrue(driver.current is TubListActivity)
        driver.click("account_btn")
        assertTrue(driver.current is UserOptionsActivity)
        driver.back()
        driver.click("genConfigs_btn")
        assertTrue(driver.current is GenConfigActivity)
    }

    @Test
    fun mergeKeepsTheNewerCopyAndTheLocalName() {
        // Copies with the same id are merged by date: CAS_0001's phone copy is the later one,
        // CAS_0002's back-end copy is the later one.
        onPhone(Tub("CAS_0001", ssid = "Casa", tub_name = "Jardim", online = true, date = "2026-03-01T10:00:00.000Z"),
            Tub("CAS_0002", ssid = "Casa", tub_name = "Sala", date = "2025-01-01T10:00:00.000Z"),
            Tub("CAS_0003", tub_name = "Quarto"))
        onServer(email, Tub("CAS_0001", ssid = "Velha", tub_name = "Jardim web", date = "2026-01-01T10:00:00.000Z"),
            Tub("CAS_0002", ssid = "Nova", tub_name = "Sala web", date = "2026-02-01T10:00:00.000Z"),
            Tub("CAS_0004", tub_name = "Varanda"))
        driver.launch()
        // CAS_0002 takes the back end's ssid but keeps the phone's name.
        assertTrue(driver.waitFor { stored("CAS_0002")?.ssid == "Nova" })
        assertEquals("Sala", stored("CAS_0002")!!.tub_name)
        // CAS_0001 keeps both the phone's ssid and its name.
        assertEquals("Casa", stored("CAS_0001")!!.ssid)
        assertEquals("Jardim", stored("CAS_0001")!!.tub_name)
        // Kept, but alive as the back end knows it (off the broker).
        assertFalse(stored("CAS_0001")!!.online)
        assertEquals("Quarto", stored("CAS_0003")!!.tub_name)
        // A tub only the back end knows (added on another phone) joins the list.
        assertEquals("Varanda", stored("CAS_0004")?.tub_name)
        assertTrue(driver.waitFor { listOf("Jardim", "Sala", "Quarto", "Varanda").all { driver.card(it) != null } })
    }

    @Test
    fun failedRequestsWaitForTheNextListLoadAndFinalRefusalsAreDropped() {
        onPhone(Tub("CAS_0001", tub_name = "Jardim"), Tub("CAS_0002", tub_name = "Sala"))
        onServer(email, Tub("CAS_0001", tub_name = "Jardim"), Tub("CAS_0002", tub_name = "Sala"))
        // A delete already queued for a tub the back end does not have.
        Realm.getDefaultInstance().executeTransaction { it.insert(PendingRequest("DELETE", "CAS_0404")) }
        // From here on the back end refuses requests, so the delete and the add below are queued.
        World.backend.setFailing(true)
        driver.launch()
        assertTrue(driver.waitFor { driver.card("Sala") != null })
        driver.card("Sala")!!.tubdelete_btn.performLongClick()
        driver.menu("action_addqr")
        driver.scan(Tub("CAS_0005", tub_name = "Varanda").toString())
        // Queue order is the older request, then the delete, then the insert, each as method and
        // id.
        assertTrue(driver.waitFor { pending() == listOf("DELETE CAS_0404", "DELETE CAS_0002", "INSERT CAS_0005") })
        // The delete takes effect on the phone at once.
        assertNull(stored("CAS_0002"))

        driver.click("account_btn")
        driver.back()
        // Reloading the list while the back end still fails keeps all three.
        assertEquals(3, pending().size)
        World.backend.setFailing(false)
        // With the back end working, the next list load sends the queue and empties it, the delete
        // of the unknown tub included.
        driver.click("account_btn")
        driver.back()
        assertTrue(driver.waitFor { pending().isEmpty() })
        // The back end ends with CAS_0001 and the added CAS_0005, without CAS_0002.
        assertEquals(setOf("CAS_0001", "CAS_0005"), World.backend.tubsOf(email).keys)
        // The tub deleted here does not come back from the back end's list loaded before its deletion.
        assertNull(stored("CAS_0002"))
    }

    @Test
    fun iconsShowWhichLinksAreUsable() {
        // Jardim is the test world's tub, reached by Bluetooth; Remota has mqtt_state 1 and
        // online, so it is reached through the broker.
        onPhone(Tub(World.tub.btId(), tub_name = "Jardim"), Tub("CAS_0003", tub_name = "Remota", mqtt_state = 1, online = true))
        driver.launch()
        assertTrue(driver.waitFor { driver.card("Jardim") != null })
        val on = ColorStateList.valueOf(driver.app.getColor(R.color.iconAct))
        val off = ColorStateList.valueOf(driver.app.getColor(R.color.iconOff))
        // Bluetooth off: the tub advertises, but its Bluetooth icon stays off.
        driver.settle(3500)
        with(driver.card("Jardim")!!) {
            assertEquals(off, bletub_ico.imageTintList)
            assertEquals(off, tubconn_btn.imageTintList)
            // The connection button opens the card's connection panel.
            tubconn_btn.performClick()
            assertTrue(tubcons_layout.isShown)
            // Tapping the card with no usable link gives the out-of-reach toast.
            card.performClick()
        }
        assertEquals("A banheira Jardim parece estar fora de alcance no momento", driver.lastToast())
        with(driver.card("Remota")!!) {
            // Remota shows the remote link as usable, but not Bluetooth.
            assertEquals(on, remtub_ico.imageTintList)
            assertEquals(off, bletub_ico.imageTintList)
            assertEquals(on, tubconn_btn.imageTintList)
        }
        driver.phoneBluetoothOn()
        // With Bluetooth on, Jardim's Bluetooth icon and connection button turn active, Remota's
        // Bluetooth icon stays off and Jardim has no Wi-Fi link.
        assertTrue(driver.waitFor { driver.card("Jardim")?.bletub_ico?.imageTintList == on })
        assertEquals(on, driver.card("Jardim")!!.tubconn_btn.imageTintList)
        assertEquals(off, driver.card("Remota")!!.bletub_ico.imageTintList)
        assertFalse(driver.card("Jardim")!!.wifi_up)
    }
}
