/*
 * Screen where the logged-in user changes name and password, logs out or deletes the account. The
 * save listener checks the fields and builds a params map for the request manager. It writes the
 * name and password to Settings only after the server accepts them. The password field holds the
 * value to store between the click and the reply. Update and delete requests disable the four
 * buttons through btnCtrl and turn them back on if the request fails. Logout and delete run only
 * on a long press; a short press shows a hint.
 */
package cas.com.br.controlecas.activities.user

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cas.com.br.controlecas.R
import cas.com.br.controlecas.databinding.ActivityUserOptionsBinding
import cas.com.br.controlecas.rest.Retrofit
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class UserOptionsActivity: AppCompatActivity() {

    private lateinit var binding: ActivityUserOptionsBinding

    /**
     * Receives the Disposable passed to onSubscribe for each update and delete request.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Password to store locally after a successful update: the stored one when only the name
     * changes, or the new one. It is reset to empty after saving, on error or on a wrong current
     * password, so empty means nothing to save.
     */
    private var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        binding = ActivityUserOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ocNomeEdt.setText(Settings.uname)

        binding.ocSaveBtn.setOnClickListener {
            val name = binding.ocNomeEdt.text.toString()
            val oldPswd = binding.ocCurrPswdEdt.text.toString()
            val newPswd = binding.ocNewPswd1Edt.text.toString()
            val newPswd2 = binding.ocNewPswd2Edt.text.toString()

            val params = HashMap<String, String>()

            // An empty name leaves the name unchanged. For example "Ana" (3 chars) is rejected and
            // "Anna" is sent as newname.
            if (name.isNotEmpty()) {
                if (name.length < 4) {
                    Toast.makeText(this, "Nome muito curto, tente digitar um nome um pouco mais completo", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                params["newname"] = name
                // Stores the current password again so that saveLoggedUser runs and keeps the new
                // name.
                password = Settings.upswd
            }

            // A password is changed only when both new fields are filled and match. For example
            // newPswd "abcdefg" with an empty newPswd2 adds no newpassword key.
            if (newPswd.isNotEmpty() && newPswd.length < 6) {
                Toast.makeText(this, "A senha deve contar no mínimo 6 digitos", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            } else if (newPswd.isNotEmpty() && newPswd2.isNotEmpty()) {
                if (newPswd != newPswd2) {
                    Toast.makeText(this, "As senhas não correpondem", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                params["newpassword"] = newPswd
                password = newPswd
            }

            // The current password is checked against the local copy only when a new password is
            // sent; a change of name alone skips this check.
            if (params.containsKey("newpassword") && Settings.upswd != oldPswd) { //prevents sending wrong passwords to server
                password = ""
                Toast.makeText(this, "A senha atual está incorreta", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            btnCtrl(false)
            val single = Retrofit.requestManager.updateUserRequest(mappedUser = params)
            single?.subscribe(object : SingleObserver<Map<String, Any>> {
                    override fun onSubscribe(d: Disposable) {
                        Log.v("RETROFIT", "Subscribed")
                        compositeDisposable.add(d)
                    }

                    override fun onSuccess(t: Map<String, Any>) {
                        Log.v("RETROFIT", "Success")

                        // Settings writes, the toast and finish run on the main thread.
                        runOnUiThread {
                            // The name changes here only once the server has taken it.
                            if (name.isNotEmpty()) Settings.uname = name
                            // Saves with the stored email, and with Settings.uname, which was
                            // already updated above.
                            if (password.isNotEmpty()) {
                                Settings.saveLoggedUser(Settings.uemail, password, Settings.uname)
                                password = ""
                            }

                            Toast.makeText(this@UserOptionsActivity, "Alterações salvas com sucesso", Toast.LENGTH_LONG).show()
                            finish()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.v("RETROFIT", "Error")

                        runOnUiThread {
                            // Clears the pending password so a later save cannot store it.
                            password = ""
                            btnCtrl(true)
                        }
                        // Called outside runOnUiThread; the given text is the fallback message.
                        Utils.handleHTTPError(e, this@UserOptionsActivity, "Não foi possível salvar as alterações, tente novamente mais tarde")
                    }
                })
        }

        binding.logoutBtn.setOnClickListener {
            Toast.makeText(this, "Segure o botão para confirmar a ação", Toast.LENGTH_LONG).show()
        }

        binding.logoutBtn.setOnLongClickListener {
            // Both result handlers are empty, so the server reply is ignored. The local logout and
            // finish happen at once without waiting for it.
            Retrofit.requestManager.logoutRequest().subscribe({}, {})

            Settings.logout()
            finish()

            // Returning true consumes the long press, so the click hint does not also show.
            true
        }

        binding.ocDeleteBtn.setOnClickListener {
            Toast.makeText(this, "Segure o botão para confirmar a ação", Toast.LENGTH_LONG).show()
        }

        binding.ocDeleteBtn.setOnLongClickListener {
            btnCtrl(false)
            val single = Retrofit.requestManager.deleteUserRequest()
            single?.subscribe(object : SingleObserver<Map<String, Any>> {
                override fun onSubscribe(d: Disposable) {
                    Log.v("RETROFIT", "Subscribed")
                    compositeDisposable.add(d)
                }

                override fun onSuccess(t: Map<String, Any>) {
                    Log.v("RETROFIT", "Success")

                    runOnUiThread {
                        Toast.makeText(this@UserOptionsActivity, "Conta deletada com sucesso", Toast.LENGTH_LONG).show()
                        // Clears the local session only after the server confirms the deletion.
                        Settings.logout()
                        finish()
                    }
                }

                override fun onError(e: Throwable) {
                    Log.v("RETROFIT", "Error")

                    runOnUiThread {
                        btnCtrl(true)
                    }
                    Utils.handleHTTPError(e, this@UserOptionsActivity, "Não foi possível deletar a conta, tente novamente mais tarde")
                }
            })
            true
        }

        binding.backuoptBtn.setOnClickListener {
            finish()
        }
    }

    /**
     * Turns all four buttons on or off together, so no second action can start while a request is
     * pending.
     */
    fun btnCtrl(enabled: Boolean) {
        binding.ocSaveBtn.isEnabled = enabled
        binding.logoutBtn.isEnabled = enabled
        binding.ocDeleteBtn.isEnabled = enabled
        binding.backuoptBtn.isEnabled = enabled
    }
}
