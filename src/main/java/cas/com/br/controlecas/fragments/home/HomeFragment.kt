/*
 * Drives the tub's home screen: it mirrors the shared Settings values onto dials, icons and status
 * texts, and turns taps into commands sent through Utils.sendData while updating the matching
 * setting right away. Each Settings value is observed, and most observers call a redraw helper
 * that reads Settings again rather than using the delivered value, so a helper gives the same
 * result whichever observer calls it. The binding must exist before observers and controls are
 * wired, and observers are removed in onStop and added back in onStart. setupConnections closes
 * the host activity whenever no Bluetooth id is stored, so it runs last during view setup.
 */
package cas.com.br.controlecas.fragments.home

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cas.com.br.controlecas.R
import cas.com.br.controlecas.database.RealmDB
import cas.com.br.controlecas.databinding.FragmentHomeBinding
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.services.bluetooth.BluetoothLEService
import cas.com.br.controlecas.services.mqtt.MqttService
import cas.com.br.controlecas.services.wifi.WifiService
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import cas.com.br.controlecas.utils.constants.ConnectionState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import me.tankery.lib.circularseekbar.CircularSeekBar

/**
 * Every helper below reaches its views through binding, so it must only run while the view created
 * in onCreateView exists.
 */
class HomeFragment : Fragment() {

    /**
     * Holds the layout inflated in onCreateView; binding unwraps it with !!, so reading binding
     * before onCreateView throws a NullPointerException.
     */
    private var _binding: FragmentHomeBinding? = null
    /**
     * Internal so DesrVisibilityObserver, a separate class in this package, can change the
     * set-point views and the dial's touch listener.
     */
    internal val binding get() = _binding!!

    private var homeViewModel : HomeViewModel? = null

    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        // Inflates without attaching (false) because the fragment manager adds the returned root
        // to the container itself.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before the controls are wired and before the status icons are
        // reset below.
        setupObservers()

        // Status icons start disabled. waterentryIco, autoonIco and keepWarmIco are enabled later
        // by their redraw helpers; bombIco, spotIco and stripIco only get their tint changed, and
        // bubblesIco is not touched again in this class.
        binding.bombIco.isEnabled = false
        binding.spotIco.isEnabled = false
        binding.stripIco.isEnabled = false
        binding.waterentryIco.isEnabled = false
        binding.autoonIco.isEnabled = false
        binding.keepWarmIco.isEnabled = false
        binding.bubblesIco.isEnabled = false

        setupControls()
        // Runs last because it may finish the host activity when no Bluetooth id is stored.
        setupConnections()

    }

    override fun onStart() {
        super.onStart()
        // Re-registers the observers that onStop removed, so settings changes reach the views
        // again after the fragment returns.
        setupObservers()
    }

    override fun onResume() {
        super.onResume()
        // Each resume writes the current tub into Realm, so the stored copy follows whatever
        // Settings held when the screen came back.
        saveTubLocally()
    }

    private fun saveTubLocally() {

        //SAVE TUB LOCALLY
        if (Settings.BTid.value.length > 0) {

            // Only reached with a non-empty Bluetooth id; Tub.initFromSettings may still return
            // null, and then nothing is written.
            val tub = Tub.initFromSettings()
            if (tub != null) {
                // insertOrUpdate replaces a row with the same primary key instead of adding
                // another; when RealmDB.it is null the save is skipped without error.
                RealmDB.it?.executeTransaction { realm ->
                    realm.insertOrUpdate(tub)
                }
            }
        }

    }

    override fun onStop() {
        super.onStop()
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()

        // Observers are dropped here and registered again in onStart, keeping them paired with the
        // started state.
        removeObservers()
    }

    private fun setupControls() {

        // Returning true consumes every touch, so the current-temperature dial is display-only and
        // moves only through currTempCtrl.
        binding.currSkb.setOnTouchListener { v, event ->
            true
        }
        // Progress runs from 0 to 25 and stands for 15 to 40 degrees: every dial here adds or
        // subtracts a fixed 15, so 37 degrees is progress 22.
        binding.currSkb.setMax(25f)
        binding.tempSkb.setOnSeekBarChangeListener(object : CircularSeekBar.OnCircularSeekBarChangeListener {
            override fun onProgressChanged(circularSeekBar: CircularSeekBar, progress: Float, fromUser: Boolean) {
                // Only user drags update the text; progress set by desrTempCtrl or currTempCtrl
                // does not reach this branch, and nothing is sent during the drag.
                if (fromUser) {

                    // toInt truncates, so progress 22.7 gives 37.7 and shows 37, which
                    // warnDesrTemp colors as at or above 36.
                    val desrTemp = (progress + 15).toInt()
                    warnDesrTemp(desrTemp)
                    binding.desrTempTxt.text = desrTemp.toString()

                }
            }

            override fun onStopTrackingTouch(seekBar: CircularSeekBar) {
                // On release both texts return to titleDefault2, replacing the warning color
                // chosen during the drag even above 36 degrees.
                binding.desrTempTxt.setTextColor(resources.getColor(R.color.titleDefault2, null))
                binding.desrUnitTxt.setTextColor(resources.getColor(R.color.titleDefault2, null))

                // Reads the dial again, so the command carries where the thumb finally rests; only
                // the command is sent, Settings.desr_temp is not set here.
                val desrTemp = (binding.tempSkb.progress + 15).toInt()
                Utils.sendData("tempset ", desrTemp, null, requireActivity())
            }

            // Nothing happens when the drag starts; colors change during the drag through
            // onProgressChanged.
            override fun onStartTrackingTouch(seekBar: CircularSeekBar) { }
        })

        binding.action1Img.setOnClickListener {
            // Each pump button checks, in this order, that the tub has at least that many pumps
            // and that level is at least 1; a tub without the pump gets the unavailable toast
            // before level is looked at. A pump counts as on above 0 and is stored as 100 when
            // switched on.
            if (Settings.n_bombs.value < 1) {
                Toast.makeText(requireContext(), "Controle indisponível", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.level.value < 1) {
                Toast.makeText(requireContext(), "Nível insuficiente", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.bomb_1.value > 0) {
                if (Settings.keep_warm.value > 0) {
                    Utils.sendData("smq ", 0, null, requireActivity())
                    Settings.keep_warm.value = 0
                }
                // Turning pump 1 off waits 450 ms. If keep-warm was on, "smq 0" is sent at once
                // and keep-warm is cleared, then the delayed "b1 0" is sent and bomb_1 is cleared,
                // also when the screen was left in the meantime.
                Handler().postDelayed({
                    Utils.sendData("b1 ", 0, null, activity)
                    Settings.bomb_1.value = 0
                }, 450)
            } else {
                // The stored value changes when the command is sent, not on a reply from the tub.
                Utils.sendData("b1 ", 1, null, requireActivity())
                Settings.bomb_1.value = 100
            }
        }

        // Same checks as pump 1 with a threshold of two pumps, but switching off is immediate and
        // leaves keep-warm alone.
        binding.action2Img.setOnClickListener {
            if (Settings.n_bombs.value < 2) {
                Toast.makeText(requireContext(), "Controle indisponível", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.level.value < 1) {
                Toast.makeText(requireContext(), "Nível insuficiente", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.bomb_2.value > 0) {
                Utils.sendData("b2 ", 0, null, requireActivity())
                Settings.bomb_2.value = 0
            } else {
                Utils.sendData("b2 ", 1, null, requireActivity())
                Settings.bomb_2.value = 100
            }
        }

        // Needs at least three pumps; otherwise behaves like pump 2.
        binding.action3Img.setOnClickListener {
            if (Settings.n_bombs.value < 3) {
                Toast.makeText(requireContext(), "Controle indisponível", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.level.value < 1) {
                Toast.makeText(requireContext(), "Nível insuficiente", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.bomb_3.value > 0) {
                Utils.sendData("b3 ", 0, null, requireActivity())
                Settings.bomb_3.value = 0
            } else {
                Utils.sendData("b3 ", 1, null, requireActivity())
                Settings.bomb_3.value = 100
            }
        }

        // Needs at least four pumps; otherwise behaves like pump 2.
        binding.action4Img.setOnClickListener {
            if (Settings.n_bombs.value < 4) {
                Toast.makeText(requireContext(), "Controle indisponível", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.level.value < 1) {
                Toast.makeText(requireContext(), "Nível insuficiente", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.bomb_4.value > 0) {
                Utils.sendData("b4 ", 0, null, requireActivity())
                Settings.bomb_4.value = 0
            } else {
                Utils.sendData("b4 ", 1, null, requireActivity())
                Settings.bomb_4.value = 100
            }
        }

        // Water entry needs has_waterEntry above 0 and is refused once level is above 1; at level
        // 2 the max-level toast appears even when switching it off. It is stored as 0 or 1, not
        // 100.
        binding.action5Img.setOnClickListener {
            if (Settings.has_waterEntry.value < 1) {
                Toast.makeText(requireContext(), "Controle indisponível", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.level.value > 1) {
                Toast.makeText(requireContext(), "Nível máximo atingido", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.waterEntry.value > 0) {
                Utils.sendData("agua ", 0, null, requireActivity())
                Settings.waterEntry.value = 0
            } else {
                Utils.sendData("agua ", 1, null, requireActivity())
                Settings.waterEntry.value = 1
            }
        }

        // Automatic start has no feature, level or power check and toggles between 0 and 1 even
        // while power is off.
        binding.action6Img.setOnClickListener {
            if (Settings.autoOn.value > 0) {
                Utils.sendData("setligaautom ", 0, null, requireActivity())
                Settings.autoOn.value = 0
            } else {
                Utils.sendData("setligaautom ", 1, null, requireActivity())
                Settings.autoOn.value = 1
            }
        }

        // Keep-warm needs has_temp above 0; the pump 1 switch-off path also clears this same
        // setting.
        binding.action7Img.setOnClickListener {
            if (Settings.has_temp.value < 1) {
                Toast.makeText(requireContext(), "Controle indisponível", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Settings.keep_warm.value > 0) {
                Utils.sendData("smq ", 0, null, requireActivity())
                Settings.keep_warm.value = 0
            } else {
                Utils.sendData("smq ", 1, null, requireActivity())
                Settings.keep_warm.value = 1
            }
        }

        // The eighth control sends no command and always reports itself unavailable; bubblesCtrl
        // keeps its icon off to match.
        binding.action8Img.setOnClickListener {
            Toast.makeText(requireContext(), "Controle indisponível", Toast.LENGTH_SHORT).show()
        }

        // ESTADOS

        binding.btdisconnBtn.setOnClickListener {
            // With no stored Bluetooth id the button only reruns setupConnections, which then
            // finishes the activity; otherwise Utils.disconnect(true) runs, and all three
            // disconnect buttons behave the same whichever link their row shows.
            if (Settings.BTid.value.isEmpty()){
                setupConnections()
            } else Utils.disconnect(true)
        }
        binding.wifidisconnBtn.setOnClickListener {
            if (Settings.BTid.value.isEmpty()){
                setupConnections()
            } else Utils.disconnect(true)
        }
        binding.mqttdisconnBtn.setOnClickListener {
            if (Settings.BTid.value.isEmpty()){
                setupConnections()
            } else Utils.disconnect(true)
        }
    }

    /**
     * Repaints the three link rows from each service's static mState: icon and disconnect button
     * are enabled only for CONNECTED, and the connected text names the tub from tub_name. Within
     * this class it runs at view creation, on BTid changes and from the disconnect buttons, so a
     * link change without a BTid change shows on the next of those calls.
     */
    private fun setupConnections() {
        binding.btStatusIco.isEnabled = BluetoothLEService.mState == ConnectionState.CONNECTED
        binding.btdisconnBtn.isEnabled = BluetoothLEService.mState == ConnectionState.CONNECTED
        if (BluetoothLEService.mState == ConnectionState.CONNECTED) {
            binding.btconnTxt.text = "Conectado à ${Settings.tub_name.value}"
        } else {
            binding.btconnTxt.text = "Não conectado via Bluetooth"
        }
        // Long press shows the stored Bluetooth id in a toast, whether or not a link is up.
        binding.btconnTxt.setOnLongClickListener {
            Toast.makeText(requireActivity(), "ID da banheira: " + Settings.BTid.value, Toast.LENGTH_LONG).show()
            return@setOnLongClickListener true
        }



        binding.wifiStatusIco.isEnabled = WifiService.mState == ConnectionState.CONNECTED
        binding.wifidisconnBtn.isEnabled = WifiService.mState == ConnectionState.CONNECTED
        if (WifiService.mState == ConnectionState.CONNECTED) {
            binding.wificonnTxt.text = "Conectado à ${Settings.tub_name.value}"
        } else {
            binding.wificonnTxt.text = "Não conectado via Wi-Fi"
        }
        // Long press shows the stored IP the same way; the MQTT row gets no long-press handler.
        binding.wificonnTxt.setOnLongClickListener {
            Toast.makeText(requireActivity(), "IP da banheira: " + Settings.ip.value, Toast.LENGTH_LONG).show()
            return@setOnLongClickListener true
        }



        binding.mqttStatusIco.isEnabled = MqttService.mState == ConnectionState.CONNECTED
        binding.mqttdisconnBtn.isEnabled = MqttService.mState == ConnectionState.CONNECTED
        if (MqttService.mState == ConnectionState.CONNECTED) {
            binding.mqttconnTxt.text = "Conectado à ${Settings.tub_name.value}"
        } else {
            binding.mqttconnTxt.text = "Não conectado remotamente"
        }

        // An empty Bluetooth id ends the host activity; because the BTid observer calls this
        // method, clearing BTid while this view is observed also closes the screen.
        if (Settings.BTid.value.isEmpty()) {
            requireActivity().finish()
        }
    }

    /**
     * Apart from power, the observers ignore the delivered value and call helpers that read
     * Settings directly, so the order in which values arrive does not change the final picture.
     */
    private fun setupObservers() {

        Settings.BTid.observe(viewLifecycleOwner, Observer<String> {
            setupConnections()
        })
        Settings.power.observe(viewLifecycleOwner, Observer {
            // A null or nonzero value gives true, but every helper powerTub calls reads
            // Settings.power itself.
            powerTub(it == null || it != 0)
        })
        Settings.temp.observe(viewLifecycleOwner, Observer {
            currTempCtrl()
        })
        Settings.desr_temp.observe(viewLifecycleOwner, Observer {
            desrTempCtrl()
        })
        Settings.level.observe(viewLifecycleOwner, Observer {
            levelCtrl()
        })
        Settings.warmer.observe(viewLifecycleOwner, Observer {
            warmCtrl()
        })
        Settings.bomb_1.observe(viewLifecycleOwner, Observer {
            bomb1Ctrl()
            // The general pump icon is repainted after the pump's own icon, so after this pair it
            // carries bombAllCtrl's on or off tint.
            bombAllCtrl()
        })
        Settings.bomb_2.observe(viewLifecycleOwner, Observer {
            bomb2Ctrl()
            bombAllCtrl()
        })
        Settings.bomb_3.observe(viewLifecycleOwner, Observer {
            bomb3Ctrl()
            bombAllCtrl()
        })
        Settings.bomb_4.observe(viewLifecycleOwner, Observer {
            bomb4Ctrl()
            bombAllCtrl()
        })
        // Cooling takes precedence in bomb1Ctrl and tints both pump icons ice-blue; when it ends,
        // the general pump icon goes back to the pumps' own tint.
        Settings.cooling.observe(viewLifecycleOwner, Observer {
            bombAllCtrl()
            bomb1Ctrl()
        })
        // Spot and strip each watch both their color index and their state, since the icon tint
        // depends on the pair.
        Settings.spot_static.observe(viewLifecycleOwner, Observer {
            spotCtrl()
        })
        Settings.strip_static.observe(viewLifecycleOwner, Observer {
            stripCtrl()
        })
        Settings.spot_state.observe(viewLifecycleOwner, Observer {
            spotCtrl()
        })
        Settings.strip_state.observe(viewLifecycleOwner, Observer {
            stripCtrl()
        })
        Settings.waterEntry.observe(viewLifecycleOwner, Observer {
            waterEntryCtrl()
        })
        Settings.autoOn.observe(viewLifecycleOwner, Observer {
            autoOnCtrl()
        })
        Settings.keep_warm.observe(viewLifecycleOwner, Observer {
            keepWarmCtrl()
        })
        Settings.bubbles.observe(viewLifecycleOwner, Observer {
            bubblesCtrl()
        })
        Settings.version.observe(viewLifecycleOwner, Observer {
            // Shows the tub's firmware version from Settings beside a fixed app version string.
            binding.versionTxt.text = "Firmware da banheira: v${Settings.version.value}\n" +
                    "Versão do aplicativo: v7.0"
        })
        Settings.has_warmer.observe(viewLifecycleOwner, DesrVisibilityObserver(this))
    }

    /**
     * Reruns every redraw whose result depends on power; spotCtrl, stripCtrl, warmCtrl and
     * bombAllCtrl read no power value and are left out.
     */
    private fun powerTub(on: Boolean) {
        levelCtrl()
        currTempCtrl()
        desrTempCtrl()
        bomb1Ctrl()
        bomb2Ctrl()
        bomb3Ctrl()
        bomb4Ctrl()
        waterEntryCtrl()
        autoOnCtrl()
        keepWarmCtrl()
        bubblesCtrl()
    }

    /**
     * With power on, the current dial shows temp minus 15 capped at 25, e.g. 42 degrees gives 27
     * and then 25 while the text still shows 42; only the upper end is capped. Without a warmer
     * the set-point dial copies the same reading and colors.
     */
    private fun currTempCtrl() {
        if (Settings.power.value > 0) {
            val temp = Settings.temp.value - 15f
            binding.currSkb.progress = if (temp > 25) 25f else temp
            warnCurrTemp()
            binding.currTempTxt.text = Settings.temp.value.toString()
            if (Settings.has_warmer.value == 0) {
                binding.tempSkb.progress = if (temp > 25) 25f else temp
                warnDesrTemp(Settings.temp.value)
            }
        } else {
            // Power off blanks the reading with -- in the off color; the ring color stays as last
            // set by warnCurrTemp.
            binding.currSkb.progress = 0f
            binding.currUnityTxt.setTextColor(resources.getColor(R.color.iconOff, null))
            binding.currTempTxt.setTextColor(resources.getColor(R.color.iconOff, null))
            binding.currTempTxt.text = "--"
        }
    }
    /**
     * From 36 degrees up the reading and ring use seekbarColor4; below, the text uses
     * titleDefault2 and the ring seekbarColor2. The default argument reads Settings.temp on each
     * call.
     */
    private fun warnCurrTemp(temp: Int = Settings.temp.value) {
        if (temp >= 36) {
            binding.currTempTxt.setTextColor(resources.getColor(R.color.seekbarColor4, null))
            binding.currUnityTxt.setTextColor(resources.getColor(R.color.seekbarColor4, null))
            binding.currSkb.setCircleProgressColor(resources.getColor(R.color.seekbarColor4, null))
        } else {
            binding.currTempTxt.setTextColor(resources.getColor(R.color.titleDefault2, null))
            binding.currUnityTxt.setTextColor(resources.getColor(R.color.titleDefault2, null))
            binding.currSkb.setCircleProgressColor(resources.getColor(R.color.seekbarColor2, null))
        }
    }

    /**
     * Without a warmer the set-point dial mirrors the current temperature and is disabled; with
     * one it shows desr_temp and accepts input. While powered the number text always shows
     * desr_temp; DesrVisibilityObserver hides it when there is no warmer.
     */
    private fun desrTempCtrl() {
        if (Settings.power.value > 0) {
            if (Settings.has_warmer.value == 0) {
                val temp = Settings.temp.value - 15f
                binding.tempSkb.progress = if (temp > 25) 25f else temp
                binding.tempSkb.isEnabled = false
                warnDesrTemp(Settings.temp.value)
            } else {
                val temp = Settings.desr_temp.value - 15f
                binding.tempSkb.progress = if (temp > 25) 25f else temp
                binding.tempSkb.isEnabled = true
                warnDesrTemp()
            }
            binding.desrTempTxt.text = Settings.desr_temp.value.toString()
        } else {
            // Off resets the dial to 0, which is 15 degrees, disables it and replaces the number
            // with --.
            binding.tempSkb.progress = 0f
            binding.tempSkb.isEnabled = false
            binding.desrUnitTxt.setTextColor(resources.getColor(R.color.iconOff, null))
            binding.desrTempTxt.setTextColor(resources.getColor(R.color.iconOff, null))
            binding.desrTempTxt.text = "--"
        }
    }
    /**
     * Same 36-degree threshold as warnCurrTemp but with the set-point palette: seekbarColor3 at or
     * above, titleDefault and seekbarColor1 below. Defaults to desr_temp; callers pass temp when
     * the dial mirrors the current reading.
     */
    private fun warnDesrTemp(temp: Int = Settings.desr_temp.value) {
        if (temp >= 36) {
            binding.desrTempTxt.setTextColor(resources.getColor(R.color.seekbarColor3, null))
            binding.desrUnitTxt.setTextColor(resources.getColor(R.color.seekbarColor3, null))
            binding.tempSkb.setCircleProgressColor(resources.getColor(R.color.seekbarColor3, null))
        } else {
            binding.desrTempTxt.setTextColor(resources.getColor(R.color.titleDefault, null))
            binding.desrUnitTxt.setTextColor(resources.getColor(R.color.titleDefault, null))
            binding.tempSkb.setCircleProgressColor(resources.getColor(R.color.seekbarColor1, null))
        }
    }

    /**
     * 0 and 1 have their own icons; every other value, negatives included, uses ic_level2. With
     * power off the icon falls back to ic_level0 and is disabled whatever the level.
     */
    private fun levelCtrl() {
        if (Settings.power.value > 0) {
            binding.levelIco.isEnabled = true
            when (Settings.level.value) {
                0 -> binding.levelIco.setImageResource(R.drawable.ic_level0)
                1 -> binding.levelIco.setImageResource(R.drawable.ic_level1)
                else -> binding.levelIco.setImageResource(R.drawable.ic_level2)
            }
        } else {
            binding.levelIco.setImageResource(R.drawable.ic_level0)
            binding.levelIco.isEnabled = false
        }
    }

    private fun warmCtrl() {
        // Not tied to power: -1 and 0 both show the off color, any other value shows hot.
        binding.warmIco.imageTintList = when (Settings.warmer.value) {
            -1 -> ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
            0 -> ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
            else -> ColorStateList.valueOf(resources.getColor(R.color.iconHot, null))
        }
    }

    private fun bombAllCtrl() {
        // Lit with iconOn when any pump is above 0; clicks store 0 or 100, so a pump switched on
        // here lights it.
        if (Settings.bomb_1.value > 0 || Settings.bomb_2.value > 0 || Settings.bomb_3.value > 0 || Settings.bomb_4.value > 0) {
            binding.bombIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
        } else {
            binding.bombIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
        }
    }
    private fun bomb1Ctrl() {
        // Cooling is tested before power, so with cooling above 0 both the general pump icon and
        // pump 1's button turn ice-blue even with power off. Otherwise pump 1's button is active
        // for any nonzero bomb_1, on when idle, and off when power is off or the tub has no pumps.
        when {
            Settings.cooling.value > 0 -> {
                binding.bombIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconIce, null))
                binding.action1Img.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconIce, null))
            }
            Settings.power.value > 0 && Settings.n_bombs.value >= 1 -> {
                if (Settings.bomb_1.value != 0) {
                    binding.action1Img.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconAct, null))
                } else {
                    binding.action1Img.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
                }
            }
            else -> {
                binding.action1Img.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
            }
        }
    }
    private fun bomb2Ctrl() {
        // Active for nonzero bomb_2 only with power on and at least two pumps, otherwise off;
        // pumps 3 and 4 below use the same rule with thresholds 3 and 4.
        if (Settings.power.value > 0 && Settings.n_bombs.value >= 2) {
            if (Settings.bomb_2.value != 0) {
                binding.action2Img.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.iconAct, null))
            } else {
                binding.action2Img.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
            }
        }
        else {
            binding.action2Img.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
        }
    }
    private fun bomb3Ctrl() {
        if (Settings.power.value > 0 && Settings.n_bombs.value >= 3) {
            if (Settings.bomb_3.value != 0) {
                binding.action3Img.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.iconAct, null))
            } else {
                binding.action3Img.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
            }
        } else {
            binding.action3Img.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
        }
    }
    private fun bomb4Ctrl() {
        if (Settings.power.value > 0 && Settings.n_bombs.value >= 4) {
            if (Settings.bomb_4.value != 0) {
                binding.action4Img.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.iconAct, null))
            } else {
                binding.action4Img.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
            }
        } else {
            binding.action4Img.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
        }
    }

    private fun spotCtrl() {
        // State 0 or below turns the spot icon off, state 1 colors it by the index 0 to 9 (index 5
        // gives red), and any state above 1 shows iconOn. With state 1, an index outside 0 to 9
        // matches no branch and the previous tint stays.
        when {
            Settings.spot_state.value <= 0 -> binding.spotIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
            Settings.spot_state.value == 1 -> {
                when (Settings.spot_static.value) {
                    0 -> binding.spotIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.white, null))
                    1 -> binding.spotIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.cyan, null))
                    2 -> binding.spotIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.blue, null))
                    3 -> binding.spotIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.pink, null))
                    4 -> binding.spotIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.magenta, null))
                    5 -> binding.spotIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.red, null))
                    6 -> binding.spotIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.orange, null))
                    7 -> binding.spotIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.yellow, null))
                    8 -> binding.spotIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.iconAct, null))
                    9 -> binding.spotIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
                }
            }
            else -> binding.spotIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
        }
    }
    private fun stripCtrl() {
        // Same mapping as spotCtrl except index 8, which is green here instead of iconAct.
        when {
            Settings.strip_state.value <= 0 -> binding.stripIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
            Settings.strip_state.value == 1 -> {
                when (Settings.strip_static.value) {
                    0 -> binding.stripIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.white, null))
                    1 -> binding.stripIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.cyan, null))
                    2 -> binding.stripIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.blue, null))
                    3 -> binding.stripIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.pink, null))
                    4 -> binding.stripIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.magenta, null))
                    5 -> binding.stripIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.red, null))
                    6 -> binding.stripIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.orange, null))
                    7 -> binding.stripIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.yellow, null))
                    8 -> binding.stripIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.green, null))
                    9 -> binding.stripIco.imageTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
                }
            }
            else -> binding.stripIco.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
        }
    }

    private fun waterEntryCtrl() {
        // With power and has_waterEntry, the status icon is enabled and the button active for
        // nonzero waterEntry. Otherwise only the button turns off; waterentryIco keeps the enabled
        // state it last had.
        if (Settings.power.value > 0 && Settings.has_waterEntry.value > 0) {
            binding.waterentryIco.isEnabled = Settings.waterEntry.value != 0
            binding.action5Img.imageTintList =
                if (Settings.waterEntry.value != 0) ColorStateList.valueOf(
                    resources.getColor(R.color.iconAct, null))
                else
                    ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
        }
        else {
            binding.action5Img.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
        }
    }
    private fun autoOnCtrl() {
        // Power off disables the status icon and greys the button even while autoOn stays 1; the
        // stored value is unchanged, so the next tap toggles from it.
        if (Settings.power.value <= 0) {
            binding.autoonIco.isEnabled = false
            binding.action6Img.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
        } else {
            binding.autoonIco.isEnabled = Settings.autoOn.value != 0
            binding.action6Img.imageTintList =
                if (Settings.autoOn.value != 0) ColorStateList.valueOf(resources.getColor(R.color.iconAct, null))
                else ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
        }
    }
    private fun keepWarmCtrl() {
        // Unlike the other helpers, with power off or no has_temp the status icon still shows
        // keep_warm above 0; only the button is greyed.
        if (Settings.power.value > 0 && Settings.has_temp.value > 0) {
            binding.keepWarmIco.isEnabled = Settings.keep_warm.value != 0
            binding.action7Img.imageTintList =
                if (Settings.keep_warm.value != 0) ColorStateList.valueOf(resources.getColor(R.color.iconAct, null))
                else ColorStateList.valueOf(resources.getColor(R.color.iconOn, null))
        } else {
            binding.keepWarmIco.isEnabled = Settings.keep_warm.value > 0
            binding.action7Img.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
        }
    }

    private fun bubblesCtrl() {
        // Whatever the power value, the eighth button ends up tinted iconOff.
        when (Settings.power.value) {
            0 -> { }
            else -> { }
        }
        binding.action8Img.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.iconOff, null))
    }

    private fun removeObservers() {
        // Drops the observers bound to viewLifecycleOwner on each listed setting, so onStart
        // registers fresh ones instead of adding to these.
        Settings.BTid.removeObservers(viewLifecycleOwner)
        Settings.power.removeObservers(viewLifecycleOwner)
        Settings.temp.removeObservers(viewLifecycleOwner)
        Settings.desr_temp.removeObservers(viewLifecycleOwner)
        Settings.level.removeObservers(viewLifecycleOwner)
        Settings.warmer.removeObservers(viewLifecycleOwner)
        Settings.bomb_1.removeObservers(viewLifecycleOwner)
        Settings.bomb_2.removeObservers(viewLifecycleOwner)
        Settings.bomb_3.removeObservers(viewLifecycleOwner)
        Settings.bomb_4.removeObservers(viewLifecycleOwner)
        Settings.cooling.removeObservers(viewLifecycleOwner)
        Settings.spot_static.removeObservers(viewLifecycleOwner)
        Settings.strip_static.removeObservers(viewLifecycleOwner)
        Settings.spot_state.removeObservers(viewLifecycleOwner)
        Settings.strip_state.removeObservers(viewLifecycleOwner)
        Settings.waterEntry.removeObservers(viewLifecycleOwner)
        Settings.autoOn.removeObservers(viewLifecycleOwner)
        Settings.keep_warm.removeObservers(viewLifecycleOwner)
        Settings.cascate.removeObservers(viewLifecycleOwner)
        Settings.bubbles.removeObservers(viewLifecycleOwner)
    }
    
}
