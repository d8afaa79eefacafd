/*
 * Runs the app's entry screen: it sets up local settings, the local database and push messaging,
 * skips straight to the tub list when an e-mail is already saved, and otherwise signs users in or
 * sends a new password by calling the REST layer. Network calls return RxJava Singles whose
 * subscriptions are gathered in one CompositeDisposable and cancelled in onDestroy. Because the
 * activity registers itself for application lifecycle callbacks, it also keeps a count of started
 * activities and stores in Settings whether any app screen is visible.
 */
package cas.com.br.controlecas.activities.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cas.com.br.controlecas.R
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.activities.user.NewUserActivity
import cas.com.br.controlecas.database.RealmDB
import cas.com.br.controlecas.databinding.ActivityLoginBinding
import cas.com.br.controlecas.rest.Retrofit
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class LoginActivity : AppCompatActivity(), Application.ActivityLifecycleCallbacks {

    /**
     * Holds every login and forgot-password subscription so that onDestroy can cancel any request
     * still pending.
     */
    val compositeDisposable = CompositeDisposable()
    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registering before this screen's own onStart means the login screen is counted in
        // activityReferences too.
        application.registerActivityLifecycleCallbacks(this)
        // Settings and RealmDB are set up before anything reads Settings.uemail below.
        Settings.init(this)
        RealmDB.initialize(applicationContext)

        val firebase = FirebaseMessaging.getInstance()
        // The token result is only logged.
        firebase.token.addOnCompleteListener {task ->
            if(task.isSuccessful) {
                Log.d("FIREBASE", "${task.result}")

            } else {
                Log.w("FIREBASE", "Fetching FCM registration token failed", task.exception)
            }
        }
        FirebaseMessaging.getInstance().subscribeToTopic("CAS_ALL").addOnCompleteListener {task ->
            Log.d("FIREBASE", if(!task.isSuccessful) "ERROR ON SUBSCRIBING" else "SUBSCRIBED TO CAS_ALL")
        }

        // A saved e-mail counts as a prior login, so the tub list opens at once. This screen stays
        // on the back stack under it.
        if(Settings.uemail.isNotEmpty()) {
            startActivity(Intent(this@LoginActivity, TubListActivity::class.java))
        }

        binding.enterBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The typed values are written to Settings before validation, so a rejected
                // attempt still leaves them there.
                Settings.uemail = binding.lemailEdt.text.toString()
                Settings.upswd = binding.lpswdEdt.text.toString()

                // The password needs at least six characters. For example, "12345" fails and shows
                // the incorrect-credentials toast, while "123456" sends the request.
                if(Settings.uemail.isNotEmpty() && Settings.upswd.isNotEmpty() && Settings.upswd.length >= 6) {

                    // Disabling the button blocks a second login while one is in flight. It is
                    // enabled again on error, or by onResume.
                    binding.enterBtn.isEnabled = false
                    val single = Retrofit.requestManager.loginRequest()
                    single?.subscribe(object : SingleObserver<Map<String, Any>> {

                        override fun onSubscribe(d: Disposable?) {
                            Log.v("RETROFIT", "Subscribed")
                            // Adding the subscription lets onDestroy cancel the call so no
                            // callback reaches a destroyed screen.
                            compositeDisposable.add(d!!)
                        }

                        override fun onError(e: Throwable) {
                            Log.v("RETROFIT", "Error")
                            runOnUiThread {
                                // The stored password is cleared after a failed login, but the
                                // e-mail is kept.
                                Settings.upswd = ""
                                binding.enterBtn.isEnabled = true
                            }
                            Utils.handleHTTPError(e, this@LoginActivity)
                        }

                        override fun onSuccess(t: Map<String, Any>?) {
                            Log.v("RETROFIT", "Success")
                            // Only a non-empty reply saves the user and opens the tub list. An
                            // empty reply leaves the button disabled until onResume runs.
                            if (!t.isNullOrEmpty()) {
                                Settings.saveLoggedUser(Settings.uemail, Settings.upswd, t["name"] as String)
                                startActivity(Intent(this@LoginActivity, TubListActivity::class.java))
                            }
                        }
                    })

                    Toast.makeText(this@LoginActivity, "Validando credenciais...", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this@LoginActivity, "Credenciais de login incorretas", Toast.LENGTH_LONG).show()
                }
            }
        })

        binding.registernowBtn.setOnClickListener {
            startActivity(Intent(this@LoginActivity, NewUserActivity::class.java))
        }

        binding.newpswdBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val email = binding.lemailEdt.text.toString()
                if(email.isNotEmpty()) {

                    // The login button is disabled during the reset request and re-enabled on both
                    // outcomes.
                    binding.enterBtn.isEnabled = false
                    val single = Retrofit.requestManager.userForgotRequest(hashMapOf("email" to email))
                    single?.subscribe(object : SingleObserver<Map<String, Any>> {
                        override fun onSubscribe(d: Disposable?) {
                            Log.v("RETROFIT", "Subscribed")
                            compositeDisposable.add(d!!)
                        }

                        override fun onError(e: Throwable) {
                            Log.v("RETROFIT", "Error")
                            runOnUiThread {
                                binding.enterBtn.isEnabled = true
                            }
                            Utils.handleHTTPError(e, this@LoginActivity, "Não foi possível enviar o e-mail, tente novamente mais tarde")
                        }

                        override fun onSuccess(t: Map<String, Any>?) {
                            Log.v("RETROFIT", "Success")
                            runOnUiThread {
                                binding.enterBtn.isEnabled = true
                                Toast.makeText(this@LoginActivity, "E-mail enviado com sucesso", Toast.LENGTH_LONG).show()
                            }
                        }

                    })
                } else {
                    Toast.makeText(this@LoginActivity, "Preencha o campo de e-mail para que uma nova senha possa ser enviada", Toast.LENGTH_LONG).show()
                }

            }

        })

    }

    override fun onResume() {
        super.onResume()

        // Each return to this screen, for example back from the tub list, empties the password
        // field and allows a new attempt.
        binding.lpswdEdt.setText("")
        binding.enterBtn.isEnabled = true
    }

    override fun onDestroy() {

        // Disposing cancels pending requests. Unregistering stops the application from calling
        // back into this finished activity.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
        // The lifecycle callbacks registered in onCreate go with this screen.
        application.unregisterActivityLifecycleCallbacks(this)
        super.onDestroy()
    }

    /*
    *
    * APP LIFECYCLE EVENTS
    *
    * */

    private var activityReferences = 0

    /**
     * Only start and stop events matter for the visibility count. The other callbacks do nothing.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * activityReferences rises on each start and falls on each stop. For example, login started
     * makes it 1, tub list started makes it 2, login stopped makes it 1, so openApp stays true.
     * Sending the app to the background brings it to 0, so openApp becomes false.
     */
    override fun onActivityStarted(activity: Activity) {
        activityReferences++
        Settings.openApp = activityReferences > 0
    }

    override fun onActivityStopped(activity: Activity) {
        activityReferences--
        Settings.openApp = activityReferences > 0
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }
}
