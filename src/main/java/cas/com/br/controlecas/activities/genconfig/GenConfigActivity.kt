/*
 * Lets the user view and change the app's notification and power-off preferences: each control
 * starts from a value read on the app's Settings object and writes changes back through
 * Settings.saveConfigs. That call takes three nullable arguments (in-app notification flag,
 * notification volume, off action), and each listener fills in only the one its control owns,
 * passing null for the other two. The volume seek bar and the auto-volume switch share one stored
 * number, where -1 selects the device volume. The three off-action buttons map to codes 0, 1 and
 * 2, and traitOffAction repaints them after every save so the highlight matches the stored choice.
 */
package cas.com.br.controlecas.activities.genconfig

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cas.com.br.controlecas.R
import cas.com.br.controlecas.databinding.ActivityGenConfigBinding

class GenConfigActivity : AppCompatActivity() {
    private lateinit var binding: ActivityGenConfigBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before any view is created from
        // the layout.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        binding = ActivityGenConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The controls are wired only after inflation, because every listener reaches its views
        // through binding.
        setControls()
    }

    private fun setControls() {
        // A long press on the notification title opens the system notification settings for this
        // app.
        binding.notifTitleTxt.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                val intent = Intent()
                // Both branches set the same action; only the API 26+ branch adds the standard
                // package extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.action =
                        Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(
                        Settings.EXTRA_APP_PACKAGE,
                        this@GenConfigActivity.packageName
                    )
                }
                else {
                    intent.action =
                        Settings.ACTION_APP_NOTIFICATION_SETTINGS
                }

                // These plain-key extras are added on every API level, alongside the standard
                // extra on newer ones.
                intent.putExtra("app_package", this@GenConfigActivity.packageName)
                intent.putExtra("app_uid", this@GenConfigActivity.applicationInfo.uid)
                startActivity(intent)

                // Returning true consumes the long press, so no ordinary click is also delivered.
                return true
            }
        })

        // The stored state is applied before the listener is attached, so loading the screen
        // neither shows a toast nor saves.
        binding.inAppNotSwt.isChecked = cas.com.br.controlecas.utils.Settings.inAppNotif
        binding.inAppNotSwt.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    Toast.makeText(
                        this@GenConfigActivity,
                        "As notificações serão exibidas mesmo quando o aplicativo estiver aberto",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        this@GenConfigActivity,
                        "As notificações serão exibidas apenas quando o aplicativo estiver minimizado",
                        Toast.LENGTH_LONG
                    ).show()
                }

                cas.com.br.controlecas.utils.Settings.saveConfigs(isChecked, null, null)
            }
        })

        // A negative volume means the device's own notification volume is used
        if (cas.com.br.controlecas.utils.Settings.volNotif >= 0) {
            // When the stored volume is negative, the bar keeps its layout default position and is
            // only disabled.
            binding.volNotSkb.progress = cas.com.br.controlecas.utils.Settings.volNotif
        } else {
            binding.volNotSkb.isEnabled = false
        }
        // The listener is attached in both modes, so a bar enabled later by the switch saves too.
        binding.volNotSkb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Nothing is saved while dragging; the value is written once, when the touch is
            // released.
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) return

                // Progress 0 to 3 only triggers a warning; the value is still saved below.
                if (seekBar.progress <= 3) {
                    Toast.makeText(
                        this@GenConfigActivity,
                        "Volumes muito baixos não são recomendadas pois as notificações podem não serem percebidas",
                        Toast.LENGTH_LONG
                    ).show()
                }

                cas.com.br.controlecas.utils.Settings.saveConfigs(null, seekBar.progress, null)
            }

        })

        // The switch is checked exactly when the stored volume is negative, which matches the
        // disabled bar set above, and it is set before its listener is attached.
        binding.aVolNotSwt.isChecked = cas.com.br.controlecas.utils.Settings.volNotif < 0
        binding.aVolNotSwt.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    Toast.makeText(
                        this@GenConfigActivity,
                        "O volume da notificação será o mesmo configurado no dispositivo",
                        Toast.LENGTH_LONG
                    ).show()

                    // The bar keeps its current position, so unchecking later saves that same
                    // position again.
                    binding.volNotSkb.isEnabled = false
                    cas.com.br.controlecas.utils.Settings.saveConfigs(null, -1, null)
                } else {
                    Toast.makeText(
                        this@GenConfigActivity,
                        "O volume da notificação será o configurado manualmente",
                        Toast.LENGTH_LONG
                    ).show()

                    binding.volNotSkb.isEnabled = true
                    // The value saved is whatever the bar shows; for example, a bar left at 7
                    // stores 7 and replaces the -1.
                    cas.com.br.controlecas.utils.Settings.saveConfigs(null, binding.volNotSkb.progress, null)
                }
            }
        })

        // The stored action is highlighted first; a value outside 0 to 2 leaves all three buttons
        // in the background color.
        traitOffAction(cas.com.br.controlecas.utils.Settings.actOff)
        binding.onlyoffBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(
                    this@GenConfigActivity,
                    "Apenas o painel será desligado, a banheira não será esvaziada",
                    Toast.LENGTH_LONG
                ).show()

                // The save comes first and the repaint second, so the highlight shows what was
                // just stored.
                cas.com.br.controlecas.utils.Settings.saveConfigs(null, null, 0)
                traitOffAction(0)
            }
        })
        binding.offdrainBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(
                    this@GenConfigActivity,
                    "O painel será desligado e a banheira será esvaziada",
                    Toast.LENGTH_LONG
                ).show()

                cas.com.br.controlecas.utils.Settings.saveConfigs(null, null, 1)
                traitOffAction(1)
            }
        })
        binding.askoffBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(
                    this@GenConfigActivity,
                    "Você será perguntado sobre o que deseja fazer ao desligar",
                    Toast.LENGTH_LONG
                ).show()

                cas.com.br.controlecas.utils.Settings.saveConfigs(null, null, 2)
                traitOffAction(2)
            }
        })

        binding.cgBackBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every control saves as soon as it changes, so leaving the screen has nothing
                // left to write.
                finish()
            }
        })
    }

    // Resets all off-action buttons and highlights the selected one
    private fun traitOffAction(action: Int) {
        binding.onlyoffBtn.backgroundTintList = ColorStateList.valueOf(
            resources.getColor(
                R.color.tabBackground,
                null
            )
        )
        binding.offdrainBtn.backgroundTintList = ColorStateList.valueOf(
            resources.getColor(
                R.color.tabBackground,
                null
            )
        )
        binding.askoffBtn.backgroundTintList = ColorStateList.valueOf(
            resources.getColor(
                R.color.tabBackground,
                null
            )
        )

        // With no else branch, any other code keeps all three buttons in the background color set
        // above.
        when (action) {
            0 -> binding.onlyoffBtn.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.iconAct, null))
            1 -> binding.offdrainBtn.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.iconAct, null))
            2 -> binding.askoffBtn.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.iconAct, null))
        }
    }
}
