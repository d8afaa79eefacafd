/*
 * Covers adding a tub, by Bluetooth pairing or by QR code, and the text format in which a tub is
 * shared. Pairing goes through the add screen's steps. The scan finds the test world's tub, and
 * the user types the temporary password the tub shows once its panel buttons are pressed. The app
 * then sets a new permanent password and the user names the tub, after which the tub is stored on
 * the phone and on the back end. The refusal test walks through each toast the add screen gives
 * for Bluetooth off, a tub already registered or wrong input. Each test starts logged in and keeps
 * the e-mail to read the back end.
 */
package cas.com.br.controlecas.tubs

import cas.com.br.controlecas.activities.tubadd.TubAddActivity
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.services.bluetooth.BluetoothLEService
import cas.com.br.controlecas.start.AppDriver
import cas.com.br.controlecas.start.World
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.constants.ConnectionState
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TubAddTest {
    private lateinit var driver: AppDriver
    private lateinit var email: String

    @Before
    fun setUp() {
        driver = AppDriver()
        email = driver.loggedInUser()
    }

    @After
    fun tearDown() = driver.close()

    private fun pairUntilConnected() {
        driver.menu("action_addpw")
        assertTrue(driver.waitFor { driver.current is TubAddActivity && driver.shown("step3_layout") })
        // The connected text ends with the last four characters of the tub's Bluetooth id.
        assertEquals("Conectado à CAS ${World.tub.btId().takeLast(4)}", driver.text("connected_txt"))
    }

    private fun pressPanel(): String {
        // The tub makes up a new temporary password; the wait makes sure the app has read it
        // before it is typed.
        val password = World.tub.pressPanelButtons()
        assertTrue(driver.waitFor { Settings.tmp_pswd.value == password })
        return password
    }

    @Test
    fun addsATubByPairing() {
        driver.phoneBluetoothOn()
        driver.launch()
        pairUntilConnected()
        val temporary = pressPanel()
        driver.type("tubpswd_edt", temporary)
        driver.click("nextAdd_btn")
        assertTrue(driver.waitFor { driver.shown("step4_layout") && Settings.mqtt_sub.value.isNotEmpty() })
        val password = World.tub.get("senha01")
        // After pairing the tub holds a new password, not the temporary one.
        assertNotEquals(temporary, password)
        driver.type("tubname_edt", "Quintal")
        driver.click("nextAdd_btn")
        assertTrue(driver.waitFor { driver.current is TubListActivity && driver.card("Quintal") != null })
        assertEquals(password, stored(World.tub.btId())!!.tub_pswd1)
        assertEquals(password, World.backend.tubsOf(email)[World.tub.btId()]!!["pswd1"].asString)
        // The Bluetooth link is closed once the tub has been added.
        assertEquals(ConnectionState.DISCONNECTED, BluetoothLEService.mState)
    }

    @Test
    fun pairingRefusesRegisteredTubsAndWrongEntries() {
        onPhone(Tub(World.tub.btId(), tub_name = "Jardim"))
        driver.launch()
        driver.menu("action_addpw")
        // Bluetooth is still off, so the add action only shows this toast.
        assertEquals("O Bluetooth e a localização devem estar habilitados para esta função", driver.lastToast())
        driver.phoneBluetoothOn()
        // No tub in reach: the scan ends with nothing near, and a screen closed while its next scan
        // waits to start starts none.
        World.ble.setInReach(false)
        driver.menu("action_addpw")
        val adding = driver.current
        fun scanTimer() = TubAddActivity::class.java.getDeclaredField("mTimer").apply { isAccessible = true }.get(adding)
        val timer = scanTimer()
        // With no tub near, the scan may take up to 12 s to end.
        assertTrue(driver.waitFor(12000) { !BluetoothLEService.adapter.isDiscovering })
        driver.click("cancelAdd_btn")
        driver.settle(1500)
        assertSame(timer, scanTimer())
        World.ble.setInReach(true)
        driver.menu("action_addpw")
        // The tub is already stored on the phone, so the scan refuses it.
        assertTrue(driver.waitFor { driver.lastToast() == "Banheira próxima já cadastrada" })
        // Removing the stored tub lets the running scan go on to pair with it.
        Realm.getDefaultInstance().executeTransaction { stored(World.tub.btId())!!.deleteFromRealm() }
        assertTrue(driver.waitFor { driver.shown("step3_layout") })

        // Before the panel is pressed, five characters fail the length check and six wrong
        // characters fail the password check.
        val refusals = listOf("abc12" to "A senha deve conter 6 caracteres",
            "abc123" to "Pressione os botões no painel e verifique a senha")
        for ((typed, toast) in refusals) {
            driver.type("tubpswd_edt", typed)
            driver.click("nextAdd_btn")
            assertEquals(toast, driver.lastToast())
        }
        val temporary = pressPanel()
        // Reversing makes the typed text differ from the temporary password; when it reads the
        // same both ways an x is appended.
        driver.type("tubpswd_edt", temporary.reversed() + "x".takeIf { temporary == temporary.reversed() }.orEmpty())
        driver.click("nextAdd_btn")
        assertEquals("Verifique a senha e digite-a novamente", driver.lastToast())
        driver.type("tubpswd_edt", temporary)
        driver.click("nextAdd_btn")
        assertTrue(driver.waitFor { driver.shown("step4_layout") })
        driver.click("nextAdd_btn")
        // An empty name is refused.
        assertEquals("Defina um nome para a banheira", driver.lastToast())
        driver.click("cancelAdd_btn")
        assertTrue(driver.current is TubListActivity)
        // Cancelling at the naming step stores nothing.
        assertNull(stored(World.tub.btId()))
    }

    @Test
    fun addsATubFromAQrCode() {
        driver.launch()
        assertEquals("Toque no botão acima para adicionar uma banheira", driver.text("tublist_txt"))
        driver.menu("action_addqr")
        assertNotNull(driver.scannerRequest)
        val shared = Tub("CAS_9F3E", "Zq4wLp", wifi_state = 2, ip = "127.0.0.9", ssid = "CasaStandIn", mqtt_state = 1,
            mqtt_pub = "ab12cd34ef56_status", mqtt_sub = "ab12cd34ef56_comando", tub_name = "Quintal", pswd = "standin123")
        // The QR code text is the tub's toString, the format checked in the last test.
        driver.scan(shared.toString())
        assertTrue(driver.waitFor { driver.card("Quintal") != null })
        assertEquals("ab12cd34ef56_comando", stored("CAS_9F3E")!!.mqtt_sub)
        // The back end keeps the tub's second field as pswd1.
        assertEquals("Zq4wLp", World.backend.tubsOf(email)["CAS_9F3E"]!!["pswd1"].asString)
        driver.menu("action_addqr")
        driver.scan("https://example.com/banheira")
        // Text that is not a tub string is refused.
        assertEquals("QRCode inválido, banheira não adicionada", driver.lastToast())
    }

    @Test
    fun aTubStringHasExactlyFifteenFields() {
        // Fourteen positional fields plus pswd make fifteen, separated by ~~ in the string.
        val tub = Tub("CAS_1", "p1", "p2", "p3", "p4", 2, "1.2.3.4", "Casa", 1, "x_status", "x_comando", "-23", "-46", "Sala", pswd = "w")
        // The string parses back to the same string, pswd included.
        assertEquals(tub.toString(), Tub.initFromString(tub.toString()).toString())
        assertEquals("w", Tub.initFromString(tub.toString())!!.pswd)
        // One field short or one field extra gives null.
        assertNull(Tub.initFromString(tub.toString().substringBeforeLast("~~")))
        assertNull(Tub.initFromString(tub.toString() + "~~extra"))
        // equals is false both for null and for the tub's own string.
        assertFalse(tub.equals(null) || tub.equals(tub.toString()))
    }
}
