/*
 * Main screen for a tub, driven by shared live values in Settings. On create it requests "status"
 * and, after a wait, either closes with a message or saves the tub info. While resumed it writes a
 * Tub record to Realm every 10 s and runs CommandQoS. Menu preparation binds observers that switch
 * the power icon, the chromo tab and the navigation graph. The power item sends "p " commands
 * whose mode depends on drain settings, and onDestroy stops the timer, handler and QoS,
 * disconnects and resets Settings.
 */
package cas.com.br.controlecas.activities

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import cas.com.br.controlecas.R
import cas.com.br.controlecas.database.RealmDB
import cas.com.br.controlecas.databinding.ActivityMainBinding
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.utils.CommandQoS
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    private lateinit var mNavCtrl: NavController
    /**
     * Assigned in onPrepareOptionsMenu before the observers that change its icon and visibility
     * are added.
     */
    lateinit var mPowerIcon: MenuItem
    private val compositeDisposable = CompositeDisposable()
    private val mTimer = Timer()
    /** The periodic save scheduled on mTimer, replaced on each resume so only one runs. */
    private var mSaveTask: TimerTask? = null
    private val mHandler = Handler()
    /** The has_cromo value whose navigation graph is set; null before the first. */
    private var mGraphCromo: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mNavCtrl = findNavController(R.id.nav_host_fragment)
        binding.bottomNavView.setupWithNavController(mNavCtrl)
        // Reselecting the current tab does nothing
        binding.bottomNavView.setOnNavigationItemReselectedListener { }
        setSupportActionBar(binding.toolbar)
        // The reply is expected to set Settings.initialized within the 4350 ms checked below.
        Utils.sendData("status", null, null)
        // If Settings is still not initialized, a toast explains why (refused password or no
        // connection) and the activity closes; otherwise the tub info is saved. onDestroy removes
        // this callback if it is still pending.
        mHandler.postDelayed({
            if (!Settings.initialized.value) {
                runOnUiThread {
                    val msg =
                        if (Settings.pswd_err) "Conexão não autorizada, recadastre a banheira se possível"
                        else "Não foi possível conectar-se à banheira, tente novamente mais tarde"
                    Toast.makeText(this@MainActivity, msg, Toast.LENGTH_LONG).show()
                }

                finish()
            } else {
                Utils.saveTubInfo()
            }
        }, 4350)
    }

    override fun onResume() {
        super.onResume()
        RealmDB.updateInstance()
        // Runs every 10 s from the first call, with no delay. The Realm write goes to the UI
        // thread because the timer runs on its own thread. The task of an earlier resume is
        // cancelled first.
        mSaveTask?.cancel()
        mSaveTask = object : TimerTask() {
            override fun run() {
                // An empty BTid ends the activity; finish() returns Unit, so this also ends the
                // tick.
                if (Settings.BTid.value.isEmpty()) return finish()

                // With no Tub to build, this tick writes nothing and the next one tries again.
                val item = Tub.initFromSettings() ?: return

                runOnUiThread {
                    // If RealmDB.it is null, the write is skipped.
                    RealmDB.it?.executeTransaction { realm ->
                        realm.insertOrUpdate(item)
                    }
                }
            }
        }
        mTimer.scheduleAtFixedRate(mSaveTask, 0, 10000)
        CommandQoS.startQoS()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending startup check so it cannot finish or save after destroy.
        mHandler.removeCallbacksAndMessages(null)
        CommandQoS.stopQoS()
        Settings.power.removeObservers(this)
        Settings.initialized.removeObservers(this)
        // A cancelled Timer cannot schedule again, so the periodic save ends with this instance.
        mTimer.purge()
        mTimer.cancel()
        Utils.disconnect()
        Settings.resetAll()
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }

    // region Menu Bar
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Observers are added every time the menu is prepared, in place of those of the last
        // preparation, so a new menu item is brought up to date. Each one is bound to this
        // activity's lifecycle.
        mPowerIcon = menu.findItem(R.id.action_powertub)
        Settings.power.removeObservers(this)
        Settings.has_cromo.removeObservers(this)
        Settings.initialized.removeObservers(this)

        Settings.power.observe(this) { status ->
            if (status <= 0) {
                mPowerIcon.icon =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_power_off, null)
                if (Settings.has_cromo.value != 0)
                    binding.bottomNavView.menu.findItem(R.id.navigation_chromo)
                        .isEnabled = false
                if (mNavCtrl.currentDestination?.id == R.id.navigation_chromo)
                    mNavCtrl.navigate(R.id.navigation_settings)
            } else {
                mPowerIcon.icon =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_power_on, null)
                if (Settings.has_cromo.value != 0)
                    binding.bottomNavView.menu.findItem(R.id.navigation_chromo)
                        .isEnabled = true
            }
        }

        Settings.has_cromo.observe(this) { value ->
            // A graph is set only when the value changes: the same value handed to a new observer
            // leaves the navigation where it is.
            if (value == mGraphCromo) return@observe
            mGraphCromo = value
            // 0 gives the home-only graph without the chromo tab, 1 gives the full graph, and 2
            // gives the chromo-only graph without the home tab. Any other value changes nothing
            // but is still stored in mGraphCromo.
            when {
                value == 0 -> {
                    mNavCtrl.setGraph(mNavCtrl.navInflater.inflate(R.navigation.navigation_graph_home_only))
                    binding.bottomNavView.menu.removeItem(R.id.navigation_chromo)
                }
                value == 1 -> {
                    mNavCtrl.setGraph(mNavCtrl.navInflater.inflate(R.navigation.navigation_graph))
                }
                value == 2 -> {
                    mNavCtrl.setGraph(mNavCtrl.navInflater.inflate(R.navigation.navigation_graph_chromo_only))
                    binding.bottomNavView.menu.removeItem(R.id.navigation_home)
                }
            }
        }

        Settings.initialized.observe(this) { init ->
            if (!init) return@observe
            // Only a true value gets here, so the power icon is only ever shown by this observer.
            mPowerIcon.isVisible = init
            // After 320 ms initialized is read again, so the loading overlay hides only if it is
            // still true.
            Handler().postDelayed({
                binding.loadingLayout.visibility = if (Settings.initialized.value) GONE else VISIBLE
            }, 320)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_powertub -> {
            // Power is set locally right after the command, without waiting for a reply.
            if (Settings.power.value == 0) {
                Utils.sendData("p ", 1, null, this)
                Settings.power.value = 1
            } else {
                // Without drain the mode is 0. With drain, actOff 0 gives 2, 1 gives 0, 2 gives -1
                // (ask the user) and any other value gives 0. For example, has_drain 1 and actOff
                // 2 lead to the dialog.
                var mode = when (Settings.has_drain.value > 0){
                    true  -> when (Settings.actOff){
                        0 -> 2
                        1 -> 0
                        2 -> -1
                        else -> 0
                    }
                    false -> 0
                }
                if (mode >= 0) {
                    Utils.sendData("p ", mode, null, this)
                    Settings.power.value = 0
                } else {
                    // Going by the button labels, 2 means power off only and 0 means power off and
                    // drain. This path leaves Settings.power unchanged.
                    Utils.openDialog(this, "Ação ao desligar", "Gostaria de apenas desligar ou desligar e esvaziar também?",
                        "Desligar", {
                            Utils.sendData("p ", 2, null, this@MainActivity)
                        }, "Desligar e Esvaziar", {
                            Utils.sendData("p ", 0, null, this@MainActivity)
                        })
                }
            }
            // Returning true marks the power item as handled.
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
    // endregion

}
