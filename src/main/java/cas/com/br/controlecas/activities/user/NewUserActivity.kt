/*
 * Lets a user sign up by name and e-mail. The submit button checks the input, sends it as a User
 * through the request manager's addUserRequest and reports the outcome with toasts. The button
 * stays disabled while a request is pending and either callback re-enables it. The request's
 * Disposable is collected in compositeDisposable, and onDestroy disposes it so no result reaches
 * the views after the screen closes.
 */
package cas.com.br.controlecas.activities.user

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cas.com.br.controlecas.R
import cas.com.br.controlecas.databinding.ActivityNewuserBinding
import cas.com.br.controlecas.models.User
import cas.com.br.controlecas.rest.Retrofit
import cas.com.br.controlecas.utils.Utils
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class NewUserActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNewuserBinding
    val compositeDisposable = CompositeDisposable()
    /**
     * User of the request in flight; onSuccess reads it for the toast's address and onError clears
     * it.
     */
    var addedUser: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and inflation so the layout is built with it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        binding = ActivityNewuserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.newUserBtn.setOnClickListener {

            val nome = binding.uNomeEdt.text.toString()
            val email = binding.uEmailEdt.text.toString()
            // Names under 4 characters are refused, e.g. "Ana" (3) shows the toast and sends
            // nothing; the length test alone also covers the empty case.
            if ((nome.isEmpty()) || (nome.length < 4)) {
                Toast.makeText(this, "Nome muito curto, tente digitar um nome um pouco mais completo", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (!isValidEmail(email)) {
                Toast.makeText(this, "E-mail inválido, digite um e-mail válido", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Disabling the button stops a second tap from sending a duplicate request while this
            // one is pending; the hint text stays hidden until a send succeeds.
            binding.newUserBtn.isEnabled = false
            binding.uMailMsgTxt.visibility = View.GONE
            addedUser = User(nome, email)
            val observable = Retrofit.requestManager.addUserRequest(addedUser!!)
            // Results reach the views through runOnUiThread, so they are touched on the main
            // thread whichever thread delivers the callback.
            observable?.subscribe(object : SingleObserver<Map<String, Any>> {
                override fun onSuccess(response: Map<String, Any>) {
                    Log.v("RETROFIT", "Success")
                    runOnUiThread {
                        binding.uMailMsgTxt.visibility = View.VISIBLE
                        binding.newUserBtn.isEnabled = true
                        Toast.makeText(this@NewUserActivity, "E-mail enviado para ${addedUser!!.email}", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    Log.v("RETROFIT", "Subscribed")
                    // Collected here so onDestroy can cancel the request.
                    compositeDisposable.add(d)
                }

                // Clears addedUser so a failed attempt leaves no pending user; as in onSuccess, the
                // button is re-enabled on the UI thread.
                override fun onError(e: Throwable) {
                    Log.v("RETROFIT", "Error")
                    addedUser = null
                    runOnUiThread { binding.newUserBtn.isEnabled = true }
                    Utils.handleHTTPError(e, this@NewUserActivity, "Não foi possível enviar o e-mail, tente novamente mais tarde")
                }
            })
        }

        binding.cancelUserBtn.setOnClickListener {
            // Leaves without sending; any request already under way is disposed in onDestroy.
            finish()
        }
    }

    override fun onDestroy() {
        // Disposing stops a pending callback from updating this activity's views after it is
        // destroyed.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
        super.onDestroy()
    }

    internal fun isValidEmail(target: CharSequence): Boolean {
        return !(TextUtils.isEmpty(target)) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

}
