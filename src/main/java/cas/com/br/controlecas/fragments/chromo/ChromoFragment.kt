/*
 * Lets the user control two groups of lights: spots (target 0) and a strip group whose commands
 * start with "fitas" (target 1). Click and seek-bar handlers send text commands through
 * Utils.sendData and write the shared Settings values: state (0 off, 1 static colour, 2 to 9 an
 * effect) or the static colour index. Observers on those Settings values switch the ViewModel's
 * target to the group that changed. The target observer then redraws the highlighted button and
 * both seek bars through setupViewFor. setCtrlSelected resets the previously remembered button
 * before highlighting a new one, and the ViewModel's allcolor value swaps the preset colour panel
 * for the colour picker panel.
 */
package cas.com.br.controlecas.fragments.chromo

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cas.com.br.controlecas.R
import cas.com.br.controlecas.databinding.FragmentChromoBinding
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Settings.n_spot
import cas.com.br.controlecas.utils.Settings.n_strip
import cas.com.br.controlecas.utils.Settings.spot_bright
import cas.com.br.controlecas.utils.Settings.spot_speed
import cas.com.br.controlecas.utils.Settings.spot_state
import cas.com.br.controlecas.utils.Settings.spot_static
import cas.com.br.controlecas.utils.Settings.strip_bright
import cas.com.br.controlecas.utils.Settings.strip_speed
import cas.com.br.controlecas.utils.Settings.strip_state
import cas.com.br.controlecas.utils.Settings.strip_static
import cas.com.br.controlecas.utils.Utils
import cas.com.br.controlecas.utils.constants.ColorMode
import cas.com.br.controlecas.utils.constants.TubDefs.Companion.BRIGHT_CONSTANT

class ChromoFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; binding dereferences it
     * with !!, so it must not be read outside that window.
     */
    private var _binding: FragmentChromoBinding? = null

    private val binding get() = _binding!!

    /**
     * Scoped to this fragment by ViewModelProvider(this), so target, allcolor and the remembered
     * seleffect/selcolor are kept when the view is destroyed and recreated.
     */
    private lateinit var chromoViewModel: ChromoViewModel

    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the fragment.
     * It is used only to debounce colour-picker sends, where removeCallbacksAndMessages(null)
     * cancels every pending post on it.
     */
    val mRGBHandler = Handler()

    /**
     * Maps a colour button's tag, compared with string resources, to an index from 0 to 8. That
     * index is sent in the "st" command and is also how setCtrlSelected picks the button, so the
     * order white, cyano, blue, pink, magenta, red, orange, yellow, green must match there.
     */
    private val colorListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (view == null) return

            val btnTag = view.tag
            var target = -1
            when (btnTag) {
                getString(R.string.color_white) -> target = 0
                getString(R.string.color_cyano) -> target = 1
                getString(R.string.color_blue) -> target = 2
                getString(R.string.color_pink) -> target = 3
                getString(R.string.color_magenta) -> target = 4
                getString(R.string.color_red) -> target = 5
                getString(R.string.color_orange) -> target = 6
                getString(R.string.color_yellow) -> target = 7
                getString(R.string.color_green) -> target = 8
            }
            // A tag matching none of the nine strings sends nothing and leaves Settings unchanged.
            if(target == -1) return
            // The state observer ignores state 1, so the highlight for a static colour is drawn by
            // the static observer reading the new index. Example: tapping blue with spots selected
            // sends "spots st " with 2, then sets spot_state to 1 and spot_static to 2.
            if (chromoViewModel.target.value == 0) {
                Utils.sendData(
                    "spots st ",
                    target,
                    null,
                    requireActivity()
                )
                spot_state.value = 1
                spot_static.value = target
            } else {
                Utils.sendData(
                    "fitas st ",
                    target,
                    null,
                    requireActivity()
                )
                strip_state.value = 1
                strip_static.value = target
            }
        }
    }

    /**
     * Each effect tag sends its command to the current target and stores a state code, from 2 for
     * rnd1 up to 9 for stb. These are the codes setCtrlSelected maps back to the effect buttons; a
     * tag matching none of them does nothing.
     */
    private val effectsListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (view == null) return
            val btnTag = view.tag
            when(btnTag){
                getString(R.string.effect_random1) -> {
                    if (chromoViewModel.target.value == 0) {
                        Utils.sendData("spots rnd1", null, null, requireActivity())
                        spot_state.value = 2
                    } else {
                        Utils.sendData("fitas rnd1", null, null, requireActivity())
                        strip_state.value = 2
                    }
                }
                getString(R.string.effect_random2) -> {
                    if (chromoViewModel.target.value == 0) {
                        Utils.sendData("spots rnd2", null, null, requireActivity())
                        spot_state.value = 3
                    } else {
                        Utils.sendData("fitas rnd2", null, null, requireActivity())
                        strip_state.value = 3
                    }
                }
                getString(R.string.effect_sequencial1) -> {
                    if (chromoViewModel.target.value == 0) {
                        Utils.sendData("spots seq1", null, null, requireActivity())
                        spot_state.value = 4
                    } else {
                        Utils.sendData("fitas seq1", null, null, requireActivity())
                        strip_state.value = 4
                    }
                }
                getString(R.string.effect_sequencial2) -> {
                    if (chromoViewModel.target.value == 0) {
                        Utils.sendData("spots seq2", null, null, requireActivity())
                        spot_state.value = 5
                    } else {
                        Utils.sendData("fitas seq2", null, null, requireActivity())
                        strip_state.value = 5
                    }
                }
                getString(R.string.effect_bumerang1) -> {
                    if (chromoViewModel.target.value == 0) {
                        Utils.sendData("spots bmr1", null, null, requireActivity())
                        spot_state.value = 6
                    } else {
                        Utils.sendData("fitas bmr1", null, null, requireActivity())
                        strip_state.value = 6
                    }
                }
                getString(R.string.effect_bumerang2) -> {
                    if (chromoViewModel.target.value == 0) {
                        Utils.sendData("spots bmr2", null, null, requireActivity())
                        spot_state.value = 7
                    } else {
                        Utils.sendData("fitas bmr2", null, null, requireActivity())
                        strip_state.value = 7
                    }
                }
                getString(R.string.effect_caleido) -> {
                    if (chromoViewModel.target.value == 0) {
                        Utils.sendData("spots cld", null, null, requireActivity())
                        spot_state.value = 8
                    } else {
                        Utils.sendData("fitas cld", null, null, requireActivity())
                        strip_state.value = 8
                    }
                }
                getString(R.string.effect_strobe) -> {
                    if (chromoViewModel.target.value == 0) {
                        Utils.sendData("spots stb", null, null, requireActivity())
                        spot_state.value = 9
                    } else {
                        Utils.sendData("fitas stb", null, null, requireActivity())
                        strip_state.value = 9
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChromoBinding.inflate(inflater, container, false)
        // Created before onViewCreated reads target, so the lateinit field is set before any
        // listener or observer uses it.
        chromoViewModel = ViewModelProvider(this).get(ChromoViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Draws the initial highlight from Settings before any observer exists; here every target
        // other than 0 is treated as the strips.
        if(chromoViewModel.target.value != 0){
            setCtrlSelected(strip_state.value, strip_static.value, true)
        }else{
            setCtrlSelected(spot_state.value, spot_static.value, true)
        }

        setupObservers()
        setupLocalObservers()
        // Controls are wired last, after both observer groups are registered on the view
        // lifecycle.
        setupControls()
    }

    /**
     * Observers on the shared Settings values are removed with the view. They are registered in
     * onViewCreated; while the fragment is stopped they receive nothing, and on its return they
     * deliver the latest values.
     */
    override fun onDestroyView() {
        removeObservers()
        super.onDestroyView()
    }

    /**
     * SETUP INTERNAL OBSERVERS
     */
    private fun setupLocalObservers() {

        // Selects the type icon and label for target 0 or 1. When the chosen group's count is zero
        // or less, only its label is dimmed to 0.1 alpha and setupViewFor is skipped, so the
        // controls keep their previous contents. Example: with n_strip at 0 and target 1, only
        // stripTypeTxt is dimmed.
        chromoViewModel.target.observe(viewLifecycleOwner, Observer<Int> { target ->
            binding.spotTypeImg.isSelected = target?.let { it == 0  } ?: false
            binding.spotTypeTxt.isSelected = target?.let { it == 0  } ?: false
            binding.stripTypeImg.isSelected = target?.let { it == 1  } ?: false
            binding.stripTypeTxt.isSelected = target?.let { it == 1  } ?: false

            when {
                n_spot.value <= 0 && (target?.let { it == 0 } ?: false) -> binding.spotTypeTxt.alpha = 0.1f
                n_strip.value <= 0 && (target?.let { it == 1 } ?: false) -> binding.stripTypeTxt.alpha = 0.1f
                else -> setupViewFor(target!!)
            }
        })

        // allcolor 0 shows the preset layout and hides the picker; any other value does the
        // reverse.
        chromoViewModel.allcolor.observe(viewLifecycleOwner, Observer { value ->
            binding.chromoLayout.visibility = if(value.takeIf { it == 0} == null) View.INVISIBLE else View.VISIBLE
            binding.allColorLayout.visibility = if(value.takeIf { it == 0 } != null) View.INVISIBLE else View.VISIBLE
        })
    }

    /**
     * SETUP OBSERVERS TO OBSERVE VALUES CHANGES
     */
    private fun setupObservers() {
        // Each Settings observer ignores changes while its group's count is zero or less.
        // Otherwise it switches target to the group that changed, so an update to spot values from
        // any source brings the spot controls into view.
        spot_state.observe(viewLifecycleOwner, Observer {
            if(n_spot.value <= 0) return@Observer
            if(chromoViewModel.target.value != 0)chromoViewModel.target.value = 0
            when {
                // State 1 is skipped because the static-colour observer draws that highlight from
                // the colour index. State 0 only clears the previous highlight, and states 2 to 9
                // highlight an effect button.
                spot_state.value != 1 -> setCtrlSelected(spot_state.value, spot_static.value, true)
            }
        })
        strip_state.observe(viewLifecycleOwner, Observer {
            if(n_strip.value <= 0) return@Observer
            if(chromoViewModel.target.value != 1)chromoViewModel.target.value = 1
            when {
                strip_state.value != 1 -> setCtrlSelected(strip_state.value, strip_static.value, true)
            }
        })
        spot_static.observe(viewLifecycleOwner, Observer {
            if(n_spot.value <= 0) return@Observer
            if(chromoViewModel.target.value != 0)chromoViewModel.target.value = 0
            setCtrlSelected(spot_state.value, spot_static.value, true)
        })
        strip_static.observe(viewLifecycleOwner, Observer {
            if(n_strip.value <= 0) return@Observer
            if(chromoViewModel.target.value != 1)chromoViewModel.target.value = 1
            setCtrlSelected(strip_state.value, strip_static.value, true)
        })
        // Speed and brightness observers only move the seek bars; the seek-bar listeners send
        // commands but never write these Settings values back.
        spot_speed.observe(viewLifecycleOwner, Observer {
            if(n_spot.value <= 0) return@Observer
            if(chromoViewModel.target.value != 0)chromoViewModel.target.value = 0
            binding.speedSkb.progress = spot_speed.value
        })
        strip_speed.observe(viewLifecycleOwner, Observer {
            if(n_strip.value <= 0) return@Observer
            if(chromoViewModel.target.value != 1)chromoViewModel.target.value = 1
            binding.speedSkb.progress = strip_speed.value
        })

        strip_bright.observe(viewLifecycleOwner, Observer {
            if(n_strip.value <= 0) return@Observer
            if(chromoViewModel.target.value != 1)chromoViewModel.target.value = 1
            binding.brightSkb.progress = strip_bright.value
        })
        spot_bright.observe(viewLifecycleOwner, Observer {
            if(n_spot.value <= 0) return@Observer
            if(chromoViewModel.target.value != 0)chromoViewModel.target.value = 0
            binding.brightSkb.progress = spot_bright.value
        })
    }

    /**
     * SETUP CONTROLS VIEWS
     */
    private fun setupControls() {
        // With either group's count at zero or less, both type icons are hidden and get no click
        // listener, so the user cannot switch groups from here.
        if(n_spot.value <= 0 || n_strip.value <= 0){
            binding.spotTypeImg.visibility = View.GONE
            binding.stripTypeImg.visibility = View.GONE
        }else {
            binding.spotTypeImg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    chromoViewModel.target.value = 0
                }
            })
            binding.stripTypeImg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    chromoViewModel.target.value = 1
                }
            })
        }

        // The back icon and the all-colour button only set allcolor; the allcolor observer swaps
        // the two panels.
        binding.allcolorBackIco.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                chromoViewModel.allcolor.value = 0
            }
        })
        binding.allcolorBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                chromoViewModel.allcolor.value = 1
            }
        })
        binding.whitecolorBtn.setOnClickListener(colorListener)
        binding.cyanocolorBtn.setOnClickListener(colorListener)
        binding.bluecolorBtn.setOnClickListener(colorListener)
        binding.pinkcolorBtn.setOnClickListener(colorListener)
        binding.magentacolorBtn.setOnClickListener(colorListener)
        binding.redcolorBtn.setOnClickListener(colorListener)
        binding.orangecolorBtn.setOnClickListener(colorListener)
        binding.yellowcolorBtn.setOnClickListener(colorListener)
        binding.greencolorBtn.setOnClickListener(colorListener)

        // Only picks made by the user are handled; colour changes the picker reports with fromUser
        // false are ignored.
        binding.allcolorCpk.subscribe { color, fromUser, shouldPropagate ->
            if(fromUser) {
                // Unpacks the packed colour int into 0..255 channels. Example: 0x3366CC gives red
                // 51, green 102 and blue 204, which RGBToHSV turns into a hue near 220, saturation
                // 0.75 and value 0.8.
                val red = color shr 16 and 0xFF
                val green = color shr 8 and 0xFF
                val blue = color and 0xFF

                val hsv = floatArrayOf(0f, 0f, 0f)
                android.graphics.Color.RGBToHSV(red, green, blue, hsv)

                // Debounce: only the last color picked within 50 ms is sent
                mRGBHandler.removeCallbacksAndMessages(null)
                mRGBHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (chromoViewModel.target.value == 0) {
                            // The picker's own value is replaced by BRIGHT_CONSTANT looked up with
                            // the stored brightness, so spot_bright.value must be a valid index
                            // into that table. Hue goes out as truncated degrees, while saturation
                            // and value go out as percentages truncated by toInt. With the example
                            // above, saturation is sent as 75.
                            hsv[2] = (BRIGHT_CONSTANT[spot_bright.value]).toFloat()
                            Utils.sendData("spots hsl ${hsv[0].toInt()} ${(hsv[1] * 100).toInt()} ${(hsv[2] * 100).toInt()}", null, null)
                            // The raw channels are kept in Settings next to the custom colour
                            // mode; the sent command carries only the HSV form.
                            Settings.r_spot = red
                            Settings.g_spot = green
                            Settings.b_spot = blue
                            // A picked colour is a static colour (state 1), also after an effect
                            // or with the lights off.
                            spot_state.value = 1
                            // When CUSTOM's ordinal lies outside 0..8, setCtrlSelected answers
                            // this static index by keeping the picker panel open.
                            spot_static.value = ColorMode.CUSTOM.ordinal
                        } else {
                            hsv[2] = (BRIGHT_CONSTANT[strip_bright.value]).toFloat()
                            Utils.sendData("fitas hsl ${hsv[0].toInt()} ${(hsv[1] * 100).toInt()} ${(hsv[2] * 100).toInt()}", null, null)
                            Settings.r_strip = red
                            Settings.g_strip = green
                            Settings.b_strip = blue
                            strip_state.value = 1
                            strip_static.value = ColorMode.CUSTOM.ordinal
                        }
                    }
                }, 50)

            }
        }

        binding.rand1effectBtn.setOnClickListener(effectsListener)
        binding.rand2effectBtn.setOnClickListener(effectsListener)
        binding.seq1effectBtn.setOnClickListener(effectsListener)
        binding.seq2effectBtn.setOnClickListener(effectsListener)
        binding.bum1effectBtn.setOnClickListener(effectsListener)
        binding.bum2effectBtn.setOnClickListener(effectsListener)
        binding.caleideffectBtn.setOnClickListener(effectsListener)
        binding.strobeffectBtn.setOnClickListener(effectsListener)


        binding.speedSkb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekbar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekbar: SeekBar?) {
            }

            // Speed is sent once per drag, when the touch ends, as the raw progress value.
            override fun onStopTrackingTouch(seekbar: SeekBar?) {
                if (seekbar != null) {
                    if (chromoViewModel.target.value == 0) {
                        Utils.sendData("spots setvel ", seekbar.progress, null, requireActivity())
                    } else {
                        Utils.sendData("fitas setvel ", seekbar.progress, null, requireActivity())
                    }
                }
            }
        })

        binding.brightSkb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekbar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekbar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekbar: SeekBar?) {
                if (seekbar != null) {
                    // Progress 0 is sent as 1, so brightness never goes out as zero and the lights
                    // are turned off only by the power button. Example: releasing at 0 sends
                    // "spots setbrilho " with 1, while releasing at 40 sends 40.
                    val p = if (seekbar.progress.takeIf { it == 0 } != null) 1 else seekbar.progress
                    if (chromoViewModel.target.value == 0) {
                        Utils.sendData("spots setbrilho ", p, null, requireActivity())
                    } else {
                        Utils.sendData("fitas setbrilho ", p, null, requireActivity())
                    }
                }
            }
        })
        binding.poweroffBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Any target other than 0 turns off the strips. State 0 then makes the state
                // observer clear the current highlight without drawing a new one.
                when (chromoViewModel.target.value) {
                    0 -> {
                        Utils.sendData("spots off", null, null, requireActivity())
                        spot_state.value = 0
                    }
                    else -> {
                        Utils.sendData("fitas off", null, null, requireActivity())
                        strip_state.value = 0
                    }
                }
            }
        })
    }

    /**
     * SET VIEW STATES FOR SELECTED FUNCTION
     */
    private fun setupViewFor(type: Int){
        // Any type other than 0 shows strip values. The highlight is drawn first, then both seek
        // bars move to the stored speed and brightness.
        when(type){
            0 -> {
                setCtrlSelected(spot_state.value, spot_static.value, true)
                binding.speedSkb.progress = spot_speed.value
                binding.brightSkb.progress = spot_bright.value
            }
            else -> {
                setCtrlSelected(strip_state.value, strip_static.value, true)
                binding.speedSkb.progress = strip_speed.value
                binding.brightSkb.progress = strip_bright.value
            }
        }
    }

    /**
     * Highlights the button for state (and, for state 1, colour index what) in iconAct. With on
     * true it first calls itself with on false for the remembered seleffect/selcolor, resetting
     * that button to titleDefault; the nested call cannot recurse further. Both calls store their
     * arguments, and the outer store runs last, so the new selection is kept. Example: after rnd1
     * (state 2), picking pink (1, 3) resets rand1effectBtn, colours pinkcolorBtn, stores 1 and 3
     * and sets allcolor to 0.
     */
    private fun setCtrlSelected(state: Int, what: Int = ColorMode.CUSTOM.ordinal, on: Boolean) {
        val color = when {
            !on -> resources.getColor(R.color.titleDefault, null)
            else -> {
                setCtrlSelected(chromoViewModel.seleffect, chromoViewModel.selcolor, false)
                resources.getColor(R.color.iconAct, null)
            }
        }
        when (state) {
            // State 0 returns before storing, so the remembered selection stays the one just reset
            // and allcolor is left as it was.
            0 -> return
            1 -> {
                // Indices 0 to 8 match colorListener; any other index in state 1 opens the picker
                // panel by setting allcolor to 1.
                when (what) {
                    0 -> binding.whitecolorBtn.setTextColor(color)
                    1 -> binding.cyanocolorBtn.setTextColor(color)
                    2 -> binding.bluecolorBtn.setTextColor(color)
                    3 -> binding.pinkcolorBtn.setTextColor(color)
                    4 -> binding.magentacolorBtn.setTextColor(color)
                    5 -> binding.redcolorBtn.setTextColor(color)
                    6 -> binding.orangecolorBtn.setTextColor(color)
                    7 -> binding.yellowcolorBtn.setTextColor(color)
                    8 -> binding.greencolorBtn.setTextColor(color)
                    else -> chromoViewModel.allcolor.value = 1
                }
            }
            2 -> {
                binding.rand1effectBtn.setTextColor(color)
            }
            3 -> {
                binding.rand2effectBtn.setTextColor(color)
            }
            4 -> {
                binding.seq1effectBtn.setTextColor(color)
            }
            5 -> {
                binding.seq2effectBtn.setTextColor(color)
            }
            6 -> {
                binding.bum1effectBtn.setTextColor(color)
            }
            7 -> {
                binding.bum2effectBtn.setTextColor(color)
            }
            8 -> {
                binding.caleideffectBtn.setTextColor(color)
            }
            9 -> {
                binding.strobeffectBtn.setTextColor(color)
            }
        }
        chromoViewModel.seleffect = state
        chromoViewModel.selcolor = what
        // Any what below 9 returns to the preset panel whatever the state, so an effect also
        // closes the picker when the stored static index is a preset.
        when {
            what < 9 -> chromoViewModel.allcolor.value = 0
        }
    }

    /**
     * Removes the observers this view owner placed on the eight Settings values in setupObservers;
     * the ViewModel's target and allcolor observers are not removed here.
     */
    private fun removeObservers() {
        spot_state.removeObservers(viewLifecycleOwner)
        strip_state.removeObservers(viewLifecycleOwner)
        spot_static.removeObservers(viewLifecycleOwner)
        strip_static.removeObservers(viewLifecycleOwner)
        spot_speed.removeObservers(viewLifecycleOwner)
        strip_speed.removeObservers(viewLifecycleOwner)
        spot_bright.removeObservers(viewLifecycleOwner)
        strip_bright.removeObservers(viewLifecycleOwner)
    }

}
