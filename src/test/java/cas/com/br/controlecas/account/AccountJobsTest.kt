package cas.com.br.controlecas.account

import android.view.View
import cas.com.br.controlecas.activities.login.LoginActivity
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.activities.user.NewUserActivity
import cas.com.br.controlecas.activities.user.UserOptionsActivity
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
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Jobs 1-4 (log in, forgot password, register, account options) against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val backend = World.backend
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        // Local tubs are wiped so that the Realm checks of the log-out step see only what that
        // test inserted.
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        // Blank login fields make launch show the login form, so the first test can then show that
        // a saved login skips it.
        Settings.uemail = ""; Settings.upswd = ""; Settings.uname = ""
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.close()

    /**
     * Types and clicks only, without waiting, so each caller either waits for the next screen or
     * checks a toast itself.
     */
    private fun logIn(email: String, password: String) {
        driver.type("lemail_edt", email)
        driver.type("lpswd_edt", password)
        driver.click("enter_btn")
    }

    /**
     * True if a toast with exactly this text was shown since the last reset, even when a later
     * toast has replaced it, unlike lastToast, which sees only the newest.
     */
    private fun toasted(text: String) = ShadowToast.showedToast(text)

    @Test
    fun logInShowsTubListAndTheSavedLoginSkipsTheForm() {
        backend.addUser("Joana Login", "joana@acct.example", "segredo1")
        driver.launch()
        logIn("joana@acct.example", "segredo1")
        // Read with toasted, because by the time the list opens this message may no longer be the
        // last toast.
        assertTrue(toasted("Validando credenciais..."))
        assertTrue(driver.waitFor { driver.current is TubListActivity })
        assertEquals("Joana Login", Settings.uname)

        driver.close()
        // Only these two fields are cleared, not the preferences, so the relaunch below still
        // finds the saved login and refills uemail from it.
        Settings.uemail = ""; Settings.upswd = ""
        driver = AppDriver()
        driver.launch()
        assertTrue(driver.waitFor { driver.current is TubListActivity })
        assertEquals("joana@acct.example", Settings.uemail)
    }

    @Test
    fun forgotPasswordSendsANewOne() {
        backend.addUser("Paulo Forgot", "paulo@acct.example", "antiga1")
        driver.launch()
        driver.click("newpswd_btn")
        // Clicking with an empty e-mail field gives this toast at once, and the assertion does not
        // wait.
        assertEquals("Preencha o campo de e-mail para que uma nova senha possa ser enviada", driver.lastToast())
        driver.type("lemail_edt", "paulo@acct.example")
        driver.click("newpswd_btn")
        assertTrue(driver.waitFor { driver.lastToast() == "E-mail enviado com sucesso" })
        // Only checks that the stored password changed, since its new value is not known to the
        // test.
        assertTrue(backend.passwordOf("paulo@acct.example") != "antiga1")
    }

    @Test
    fun registerCreatesTheAccount() {
        driver.launch()
        driver.click("registernow_btn")
        assertTrue(driver.current is NewUserActivity)
        driver.type("uNome_edt", "Maria Nova")
        driver.type("uEmail_edt", "maria@acct.example")
        driver.click("newUser_btn")
        // Success is seen as uMailMsg_txt becoming visible; the toast and the back end's record
        // are checked after that.
        assertTrue(driver.waitFor { driver.view("uMailMsg_txt").visibility == View.VISIBLE })
        assertEquals("E-mail enviado para maria@acct.example", driver.lastToast())
        assertEquals("Maria Nova", backend.nameOf("maria@acct.example"))
    }

    @Test
    fun accountOptionsSaveLogOutAndDelete() {
        val email = "rui@acct.example"
        backend.addUser("Rui Conta", email, "senha01")
        driver.launch()
        logIn(email, "senha01")
        assertTrue(driver.waitFor { driver.current is TubListActivity })
        driver.click("account_btn")
        assertTrue(driver.current is UserOptionsActivity)

        driver.type("ocNome_edt", "Rui Novo")
        // A wrong current password; the refusal toast is read right after the click, without
        // waiting.
        driver.type("ocCurrPswd_edt", "errada1")
        driver.type("ocNewPswd1_edt", "senha02")
        driver.type("ocNewPswd2_edt", "senha02")
        driver.click("ocSave_btn")
        assertEquals("A senha atual está incorreta", driver.lastToast())
        // Only the current password is retyped; the name and both new-password fields keep what
        // was typed above.
        driver.type("ocCurrPswd_edt", "senha01")
        driver.click("ocSave_btn")
        assertTrue(driver.waitFor { driver.current is TubListActivity })
        assertEquals("Alterações salvas com sucesso", driver.lastToast())
        assertEquals("Rui Novo", backend.nameOf(email))
        assertEquals("senha02", backend.passwordOf(email))
        // The saved login in Settings follows the change as well as the back end does.
        assertEquals("senha02", Settings.upswd)
        assertEquals("Rui Novo", Settings.uname)

        // Log out: DELETE login is sent, the saved login and the local tubs are gone.
        Realm.getDefaultInstance().executeTransaction { it.insert(Tub(bt_id = "CAS_9999", tub_name = "Local")) }
        driver.click("account_btn")
        // System.out is captured to read the request log, and it is restored in finally so that a
        // failing long-click cannot leave output redirected.
        val log = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(log, true))
        try { driver.longClick("logout_btn") } finally { System.setOut(out) }
        // The whole captured log is the failure message, so a missing line can be seen.
        assertTrue(log.toString(), log.toString().contains("DELETE login -> 200"))
        assertTrue(driver.waitFor { driver.current is LoginActivity })
        assertEquals("", Settings.uemail)
        // Log-out removes the APP_LOGIN entry from TUB_PREFS as well as clearing Settings.uemail.
        assertFalse(driver.app.getSharedPreferences("TUB_PREFS", 0).contains("APP_LOGIN"))
        // The tub inserted just before is gone, so log-out clears the local tubs too.
        assertTrue(Realm.getDefaultInstance().where(Tub::class.java).findAll().isEmpty())

        // Delete the account, logged in with the new password.
        logIn(email, "senha02")
        assertTrue(driver.waitFor { driver.current is TubListActivity })
        driver.click("account_btn")
        driver.longClick("ocDelete_btn")
        assertTrue(driver.waitFor { driver.current is LoginActivity })
        assertEquals("Conta deletada com sucesso", driver.lastToast())
        // A null name means the back end no longer has the account.
        assertNull(backend.nameOf(email))
    }

    @Test
    fun errorPathsShowTheirMessages() {
        backend.addUser("Luis Erro", "luis@acct.example", "certa01")
        driver.launch()
        // "curta" gets the plain message, checked at once with lastToast; the well-formed wrong
        // password "errada1" gets the longer message.
        logIn("luis@acct.example", "curta")
        assertEquals("Credenciais de login incorretas", driver.lastToast())
        logIn("luis@acct.example", "errada1")
        assertTrue(toasted("Credenciais de login incorretas, por favor realize o login novamente"))
        // Resets are needed because the next two checks expect the same text, and toasted would
        // otherwise also match an earlier toast.
        ShadowToast.reset()
        logIn("ninguem@acct.example", "qualquer1")
        assertTrue(toasted("Usuário não cadastrado, tente outro e-mail"))
        ShadowToast.reset()
        driver.type("lemail_edt", "ninguem@acct.example")
        driver.click("newpswd_btn")
        assertTrue(toasted("Usuário não cadastrado, tente outro e-mail"))
        assertTrue(driver.current is LoginActivity)

        driver.click("registernow_btn")
        driver.type("uNome_edt", "Ana")
        driver.type("uEmail_edt", "ana@acct.example")
        driver.click("newUser_btn")
        // A one-word name is refused, and the toast is read without waiting.
        assertEquals("Nome muito curto, tente digitar um nome um pouco mais completo", driver.lastToast())
        driver.type("uNome_edt", "Ana Maria")
        // An address without a dot after the @ is refused as invalid.
        driver.type("uEmail_edt", "ana@acct")
        driver.click("newUser_btn")
        assertEquals("E-mail inválido, digite um e-mail válido", driver.lastToast())
        // Neither refused form created an account on the back end.
        assertNull(backend.nameOf("ana@acct.example"))
        assertNull(backend.nameOf("ana@acct"))

        // An address that already has an account: the back end refuses it.
        driver.type("uNome_edt", "Luis Outro")
        driver.type("uEmail_edt", "luis@acct.example")
        driver.click("newUser_btn")
        // An address that already has an account gets this message; the wait is needed because the
        // answer comes from the back end.
        assertTrue(driver.waitFor { toasted("Não foi possível enviar o e-mail, tente novamente mais tarde") })
        // The button is enabled again after the failure, so the user can try once more.
        assertTrue(driver.view("newUser_btn").isEnabled)
        // The existing account keeps its name, so the refused registration changed nothing.
        assertEquals("Luis Erro", backend.nameOf("luis@acct.example"))
    }
}
