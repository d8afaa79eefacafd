/*
 * Runs a settings screen for a tub made of collapsible cards, from which the user renames the tub,
 * sets screen brightness, a filtering schedule, Wi-Fi credentials and OTA mode, and sees a QR code
 * of the current tub. onCreateView inflates the binding and gets the view model. onViewCreated
 * then wires the views, and the binding stays valid until onDestroyView. Brightness, schedule,
 * Wi-Fi and OTA commands go out through Utils.sendData. The rename goes both to the server through
 * Retrofit and to the local Realm copy. The shared Settings observables flow back into the views
 * through observers tied to the view's lifecycle.
 */
package cas.com.br.controlecas.fragments.settings

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cas.com.br.controlecas.R
import cas.com.br.controlecas.database.RealmDB
import cas.com.br.controlecas.databinding.FragmentSettingsBinding
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.rest.Retrofit
import cas.com.br.controlecas.services.mqtt.MqttService
import cas.com.br.controlecas.services.wifi.WifiService
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import cas.com.br.controlecas.utils.constants.ConnectionState
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Calendar
import me.tankery.lib.circularseekbar.CircularSeekBar

class SettingsFragment : Fragment() {

    /**
     * Set in initSettings to the QR image view; being lateinit, reading it before onViewCreated
     * throws.
     */
    lateinit var qrImageView: ImageView
    /**
     * Holds the rename request subscriptions so onStop can cancel them.
     */
    internal val compositeDisposable = CompositeDisposable()

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window, so
     * callbacks that can outlive the view read _binding instead.
     */
    private var _binding: FragmentSettingsBinding? = null
    internal val binding get() = _binding!!

    /**
     * Scoped to this fragment through ViewModelProvider(this). It keeps tag_open, the tag of the
     * open card or "" when none, and the wifi_toast flag across configuration changes.
     */
    private lateinit var settingsViewModel: SettingsViewModel
    /**
     * Time taken when the fragment is created and never refreshed; the schedule observers use it
     * as the default picker time when nothing is scheduled.
     */
    private val now = Calendar.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)

        settingsViewModel =
            ViewModelProvider(this).get(SettingsViewModel::class.java)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSettings()
        layoutSetup()
        // setupControls must come before setupObservers, so that the ag_days observer setting
        // repeatTgl runs the listener that shows or hides the weekday buttons.
        setupControls()
        setupObservers()
    }

    /**
     * The requests running are cancelled when the fragment stops. The container is cleared, not
     * disposed, so a rename after the fragment starts again is still sent.
     */
    override fun onStop() {
        super.onStop()

        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
    }

    /**
     * Observers on the shared Settings values are removed with the view, and the binding let go.
     * While the fragment is stopped they receive nothing, and on its return they deliver the
     * latest values.
     */
    override fun onDestroyView() {
        removeObservers()
        _binding = null
        super.onDestroyView()
    }

    private fun initSettings() {

        binding.timePicker.setIs24HourView(true)

        val ssid = Utils.getCurrentSsid(requireActivity())

        binding.ssidEdt.setText(ssid)
        // The password field is emptied each time the view is created, while the SSID is prefilled
        // with the phone's current network.
        binding.pswdEdt.setText("")
        qrImageView = binding.qrgenImg
    }

    private fun layoutSetup() {

        binding.newtubnameItem.setOnClickListener {
            // Each header needs a String tag matching one of the string resources tested in
            // controlCardFor; a missing or non-String tag makes this cast throw. The card opens
            // when its tag differs from tag_open and closes otherwise.
            val item_tag = it.tag as String
            controlCardFor(item_tag, settingsViewModel.tag_open.value != item_tag)
        }

        binding.brightItem.setOnClickListener {
            val item_tag = it.tag as String
            controlCardFor(item_tag, settingsViewModel.tag_open.value != item_tag)
        }

        // The filtering card is offered only when has_cromo is below 2 and n_bombs is positive;
        // otherwise it is hidden and gets no click listener.
        if (Settings.has_cromo.value < 2 && Settings.n_bombs.value > 0) {
            binding.filteringItem.visibility = View.VISIBLE

            binding.filteringItem.setOnClickListener {
                val item_tag = it.tag as String
                controlCardFor(item_tag, settingsViewModel.tag_open.value != item_tag)
            }

        } else {
            binding.filteringItem.visibility = View.GONE
        }

        binding.wifiItem.setOnClickListener {
            val item_tag = it.tag as String
            controlCardFor(item_tag, settingsViewModel.tag_open.value != item_tag)
        }

        binding.mqttItem.setOnClickListener {
            val item_tag = it.tag as String
            controlCardFor(item_tag, settingsViewModel.tag_open.value != item_tag)
        }

        binding.qrItem.setOnClickListener {
            val item_tag = it.tag as String
            controlCardFor(item_tag, settingsViewModel.tag_open.value != item_tag)
        }

        binding.otaItem.setOnClickListener {
            val item_tag = it.tag as String
            controlCardFor(item_tag, settingsViewModel.tag_open.value != item_tag)
        }

        binding.disconnItem.setOnClickListener {
            Toast.makeText(activity, "Desconectando...", Toast.LENGTH_LONG).show()
            Utils.disconnect(true)
        }

        // A listener that does nothing makes each card clickable, so taps inside an open card are
        // consumed by the card.
        binding.newtubnameConfigCard.setOnClickListener(dummyListener)
        binding.brightConfigCard.setOnClickListener(dummyListener)
        binding.filteringConfigCard.setOnClickListener(dummyListener)
        binding.wifiConfigCard.setOnClickListener(dummyListener)
        binding.remoteConfigCard.setOnClickListener(dummyListener)
        binding.otaConfigCard.setOnClickListener(dummyListener)
    }

    /**
     * Opening first closes the card named by tag_open through a recursive call with select false,
     * which also resets tag_open to "". Example: with the Wi-Fi card open, tapping the QR header
     * hides the Wi-Fi card, sets tag_open to the QR tag and shows the QR card. When tag_open is
     * "", the recursive call matches no branch and only resets it. Opening with a null tag throws
     * at tag!!.
     */
    private fun controlCardFor(tag: String?, select: Boolean) {
        var visibility = View.GONE
        var currBgColor = resources.getColor(R.color.tabBackground, null)

        if (select) {
            visibility = View.VISIBLE
            currBgColor = resources.getColor(R.color.tabBackground, null)

            // Close last tab, if any
            controlCardFor(settingsViewModel.tag_open.value, false)
            settingsViewModel.tag_open.value = tag!!
        } else {
            settingsViewModel.tag_open.value = ""
        }

        // Tags are matched against string resources, so a tag that matches none of them only
        // changes tag_open.
        if (tag == resources.getString(R.string.nw_tubname)) {
            binding.newtubnameConfigCard.visibility = visibility
            binding.newtubnameItem.setBackgroundColor(currBgColor)

        } else if (tag == resources.getString(R.string.scr_brightness)) {
            binding.brightConfigCard.visibility = visibility
            binding.brightItem.setBackgroundColor(currBgColor)

        } else if (tag == resources.getString(R.string.filtering)) {
            binding.filteringConfigCard.visibility = visibility
            binding.filteringItem.setBackgroundColor(currBgColor)

        } else if (tag == resources.getString(R.string.wifi_setup)) {
            binding.wifiConfigCard.visibility = visibility
            binding.wifiItem.setBackgroundColor(currBgColor)

            // These warnings appear only when opening, and the card still opens; the SSID field
            // below is refreshed on both open and close.
            if (WifiService.mState === ConnectionState.CONNECTED && visibility == View.VISIBLE) {
                Toast.makeText(requireContext(), "Não é possível configurar o Wi-Fi conectado via Wi-Fi!", Toast.LENGTH_LONG).show()
            }
            if (MqttService.mState === ConnectionState.CONNECTED && visibility == View.VISIBLE) {
                Toast.makeText(requireContext(), "Não é possível configurar o Wi-Fi conectado remotamente!", Toast.LENGTH_LONG).show()
            }

            val ssid = Utils.getCurrentSsid(requireContext())
            binding.ssidEdt.setText(ssid)

        } else if (tag == resources.getString(R.string.remote_access)) {
            binding.remoteConfigCard.visibility = visibility
            binding.mqttItem.setBackgroundColor(currBgColor)

        } else if (tag == resources.getString(R.string.qr_code)) {

            binding.qrConfigCard.visibility = visibility
            binding.qrItem.setBackgroundColor(currBgColor)

        } else if (tag == resources.getString(R.string.ota_code)) {
            binding.otaConfigCard.visibility = visibility
            binding.otaItem.setBackgroundColor(currBgColor)

            val currNetwork = Utils.getCurrentSsid(requireContext())
            // Warns when the phone's network differs from the panel's Settings.ssid, but still
            // opens the card and leaves the OTA button usable.
            if (currNetwork != Settings.ssid.value && visibility == View.VISIBLE) {
                Toast.makeText(requireContext(), "Não é possível realizar a atualização em uma rede diferente da rede do painel", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setupControls() {

        binding.newtubnameBtn.setOnClickListener {
            Utils.hideKeyboard(requireActivity())

            val newName = binding.newtubnameEdt.text.toString()

            // An empty name is ignored before any request or database write.
            if (newName.isEmpty()) return@setOnClickListener

            val tub = Tub.initFromSettings()

            tub?.let {
                it.tub_name = newName

                // A null observable skips only the server request; the local Realm update below
                // still runs.
                val observable = Retrofit.requestManager.updateTubRequest(tub = it) ?: return@let

                observable.subscribe(object : SingleObserver<Map<String, Any>> {
                    override fun onSubscribe(d: Disposable) {
                        Log.v("RETROFIT", "Subscribed")
                        // Added here so that clearing the container in onStop cancels the request.
                        compositeDisposable.add(d)
                    }

                    override fun onSuccess(t: Map<String, Any>) {
                        Log.v("RETROFIT", "Tubname update Ok")
                    }

                    override fun onError(e: Throwable) {
                        Log.v("RETROFIT", "Tubname update Error")
                        Utils.handleHTTPError(e)
                        // Here `it` is the Tub from the enclosing let, since the observer's own
                        // parameters are named t and e. Its bt_id goes to
                        // Retrofit.keepPendingRequest with Retrofit.UPDATE.
                        Retrofit.keepPendingRequest(requireActivity(), Retrofit.UPDATE, it.bt_id)
                    }
                })
            }

            // Runs regardless of the server outcome. It updates the stored Tub whose bt_id equals
            // Settings.BTid. With no Realm instance or no matching row, nothing is saved and no
            // toast appears.
            RealmDB.it?.executeTransaction { realm ->
                realm.where(Tub::class.java).equalTo("bt_id", Settings.BTid.value).findFirst()?.let {
                    it.tub_name = newName
                    realm.insertOrUpdate(it)

                    // postValue hands the new name to the main thread, where the tub_name observer
                    // refills the edit text and status line.
                    Settings.tub_name.postValue(newName)

                    Toast.makeText(requireContext(), "Novo nome salvo com sucesso", Toast.LENGTH_LONG).show()
                }
            }
        }

        binding.scrBrightSkb.setOnSeekBarChangeListener(object : CircularSeekBar.OnCircularSeekBarChangeListener {
            override fun onProgressChanged(circularSeekBar: CircularSeekBar?, progress: Float, fromUser: Boolean) {
                // Progress is shown one above its value, so a progress of 49.0 reads "50%".
                binding.scrBrightTxt.text = "${progress.toInt() + 1}%"
                binding.scrBrightStatusTxt.text = "— ${progress.toInt() + 1}%"
            }

            override fun onStopTrackingTouch(seekBar: CircularSeekBar?) {
                // The value is sent only when the finger lifts, not on every change, and carries
                // the same +1: progress 49.0 sends 50.
                seekBar?.progress?.toInt()?.plus(1)?.let {
                    Utils.sendData("setbacklit ", it, null, requireActivity())
                }
            }

            override fun onStartTrackingTouch(seekBar: CircularSeekBar?) { }
        })

        // The seven weekday buttons are enabled and shown only while repeat is on.
        binding.repeatTgl.setOnCheckedChangeListener { _, isChecked ->
            binding.wDomBtn.isEnabled = isChecked
            binding.wDomBtn.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.wSegBtn.isEnabled = isChecked
            binding.wSegBtn.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.wTerBtn.isEnabled = isChecked
            binding.wTerBtn.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.wQuaBtn.isEnabled = isChecked
            binding.wQuaBtn.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.wQuiBtn.isEnabled = isChecked
            binding.wQuiBtn.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.wSexBtn.isEnabled = isChecked
            binding.wSexBtn.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.wSabBtn.isEnabled = isChecked
            binding.wSabBtn.visibility = if (isChecked) View.VISIBLE else View.GONE

            binding.repeatTgl.isChecked = isChecked
        }

        binding.saveFilteringBtn.setOnClickListener {

            // Returns the typed text unchanged if it parses as an integer from 1 to 240, else "".
            // For example "60" gives "60", "015" gives "015", while "0", "300", "abc" and " 30"
            // all give "".
            val filterFunc = { time: String ->
                var timeSafe = ""
                try {
                    val tempInt = time.toInt()
                    if (tempInt in 1..240) timeSafe = time
                } catch (e: Exception) {
                }
                timeSafe
            }

            // Days form a bitmask, with Dom as bit 0 through Sab as bit 6. Seg, Qua and Sex give
            // 2+8+32 = 42, and repeat with no day checked gives 0. With repeat off the value is
            // 128 (bit 7 alone), the form the ag_days observer reads as non-repeating.
            val wd = if (binding.repeatTgl.isChecked) {
                var day = 0
                if (binding.wDomBtn.isChecked) day += 1 shl 0
                if (binding.wSegBtn.isChecked) day += 1 shl 1
                if (binding.wTerBtn.isChecked) day += 1 shl 2
                if (binding.wQuaBtn.isChecked) day += 1 shl 3
                if (binding.wQuiBtn.isChecked) day += 1 shl 4
                if (binding.wSexBtn.isChecked) day += 1 shl 5
                if (binding.wSabBtn.isChecked) day += 1 shl 6

                 day
            } else 1 shl 7

            val hour = binding.timePicker.hour
            val min = binding.timePicker.minute

            val time = filterFunc(binding.agTimeEdt.text.toString())

            if (time.isEmpty()) {
                Toast.makeText(requireContext(), "Duração inválida, valor deve ser um inteiro entre 1~240", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // The success toast reflects only local validation, not any answer from the panel.
            Toast.makeText(requireContext(), "Agenda salva com sucesso", Toast.LENGTH_LONG).show()

            // Payload is "days hour minute duration", e.g. "42 7 30 60".
            Utils.sendData("saf ", null, "$wd $hour $min $time")
        }

        binding.clearFilteringBtn.setOnClickListener {
            Toast.makeText(requireContext(), "Agenda limpa com sucesso", Toast.LENGTH_LONG).show()

            Utils.sendData("aaf ", null,null)
        }

        // Checked once when controls are set up; a later connection change does not re-enable or
        // disable the button here.
        if (WifiService.mState === ConnectionState.CONNECTED || MqttService.mState === ConnectionState.CONNECTED) {
            binding.setupWifiBtn.isEnabled = false
        }

        binding.setupWifiBtn.setOnClickListener {
            Utils.hideKeyboard(requireActivity())

            val ssid = binding.ssidEdt.text.toString()
            val pwd = binding.pswdEdt.text.toString()

            // Needs a non-empty SSID and a password of at least 8 characters. Any other input,
            // including an empty SSID, shows the password message.
            if (ssid.isNotEmpty() && pwd.length >= 8) {

                Utils.sendData("setwifi ", null, "$ssid $pwd", requireActivity())
                // Marks that a setup was started here, so the wifi_state observer shows a result
                // toast only in that case.
                settingsViewModel.wifi_toast = true

                Toast.makeText(requireActivity(), "Configurando Wi-Fi, aguarde...", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(requireActivity(), "Ops, a senha parece estar incorreta", Toast.LENGTH_LONG).show()
            }
        }

        // The QR code is built once per view creation from the Tub's toString; nothing is
        // generated if no Tub can be built from Settings.
        val tub = Tub.initFromSettings()
        tub?.let {
            val barcode = it.toString()
            QRCodeGeneration().execute(barcode)
        }

        binding.initOtaBtn.setOnClickListener {
            // The OTA page is opened at the panel address taken from Settings.ip.
            val address = "http://${Settings.ip.value}/"
            val host = requireActivity()

            val handler = Handler()
            // The browser opens 1200 ms after the click, presumably to give the panel time to
            // switch modes after "setmodo ota" is sent below; sendData still goes out first. The
            // handler is not tied to the view, so it fires even if the fragment has been stopped
            // or left by then, and the activity opens the browser.
            handler.postDelayed({
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(address))
                host.startActivity(browserIntent)
            }, 1200)

            Toast.makeText(requireActivity(), "Iniciando modo OTA...", Toast.LENGTH_LONG).show()

            Utils.sendData("setmodo ota", null, null)
        }
    }

    private fun setupObservers() {
        // Observers are tied to viewLifecycleOwner, so they run only while the view, and therefore
        // binding, exists.
        Settings.tub_name.observe(viewLifecycleOwner) { tub_name ->
            binding.newtubnameEdt.setText(tub_name)
            binding.newtubnameStatusTxt.text = "— $tub_name"
        }

        Settings.backlight.observe(viewLifecycleOwner) { value ->
            binding.scrBrightTxt.text = "$value%"
            binding.scrBrightStatusTxt.text = "— $value%"
            // Inverse of the seek bar offset: a backlight of 50 sets progress 49.
            binding.scrBrightSkb.progress = (value - 1).toFloat()
        }

        // Zero means no schedule, and the duration field is cleared. Otherwise bits 0–6 check the
        // weekday buttons. Repeat is on only when bit 7 is clear and the value is positive. For
        // example, 42 checks Seg, Qua and Sex with repeat on, while 128 checks no day with repeat
        // off; both show "Agendado".
        Settings.ag_days.observe(viewLifecycleOwner) { value ->
            if (value > 0) {
                binding.filteringStatusTxt.text = "— Agendado"
            } else {
                binding.agTimeEdt.setText("")
                binding.filteringStatusTxt.text = "— Não agendado"
            }

            binding.wDomBtn.isChecked = value shr 0 and 1 == 1
            binding.wSegBtn.isChecked = value shr 1 and 1 == 1
            binding.wTerBtn.isChecked = value shr 2 and 1 == 1
            binding.wQuaBtn.isChecked = value shr 3 and 1 == 1
            binding.wQuiBtn.isChecked = value shr 4 and 1 == 1
            binding.wSexBtn.isChecked = value shr 5 and 1 == 1
            binding.wSabBtn.isChecked = value shr 6 and 1 == 1

            binding.repeatTgl.isChecked = value shr 7 and 1 == 0 && value > 0
        }

        Settings.ag_hour.observe(viewLifecycleOwner) { value ->
            if (Settings.ag_days.value > 0) {
                binding.timePicker.hour = value
            } else {
                // Falls back to the time captured when the fragment was created.
                binding.timePicker.hour = now.get(Calendar.HOUR_OF_DAY)
            }
        }

        Settings.ag_min.observe(viewLifecycleOwner) { value ->
            if (Settings.ag_days.value > 0) {
                binding.timePicker.minute = value
            } else {
                binding.timePicker.minute = now.get(Calendar.MINUTE)
            }
        }

        Settings.ag_time.observe(viewLifecycleOwner) { value ->
            if (Settings.ag_days.value > 0) {
                binding.agTimeEdt.setText(value.toString())
            } else {
                binding.agTimeEdt.setText("")
            }
        }

        Settings.wifi_state.observe(viewLifecycleOwner) { state ->

            when (state) {
                // State 2 means configured: the status line shows the panel's SSID even when no
                // toast is pending. State 4 means failure.
                2 -> {
                    if (settingsViewModel.wifi_toast) {
                        Toast.makeText(requireActivity(), "Wi-Fi configurado com sucesso !", Toast.LENGTH_LONG).show()
                    }

                    binding.wifiStatusTxt.text = "— ${Settings.ssid.value}"
                }
                4 -> {
                    if (settingsViewModel.wifi_toast) {
                        Toast.makeText(requireActivity(), "Wi-Fi não configurado, tente novamente mais tarde !", Toast.LENGTH_LONG).show()
                    }
                }
                // Other states keep the pending toast flag
                else -> return@observe
            }

            // Reached only for states 2 and 4, so one setup yields at most one result toast.
            settingsViewModel.wifi_toast = false
        }

        Settings.mqtt_state.observe(viewLifecycleOwner) { state ->

            when (state) {
                // Only state 1 counts as remote access available.
                1 -> binding.remoteStatusTxt.text = "— Disponível"
                else -> binding.remoteStatusTxt.text = "— Não disponível"
            }
        }
    }

    /**
     * Removes every observer registered with the view's lifecycle owner on these eight values;
     * onDestroyView calls it before clearing the binding.
     */
    private fun removeObservers() {
        Settings.tub_name.removeObservers(viewLifecycleOwner)
        Settings.backlight.removeObservers(viewLifecycleOwner)
        Settings.ag_days.removeObservers(viewLifecycleOwner)
        Settings.ag_hour.removeObservers(viewLifecycleOwner)
        Settings.ag_min.removeObservers(viewLifecycleOwner)
        Settings.ag_time.removeObservers(viewLifecycleOwner)
        Settings.wifi_state.removeObservers(viewLifecycleOwner)
        Settings.mqtt_state.removeObservers(viewLifecycleOwner)
    }

    private val dummyListener : View.OnClickListener = object: View.OnClickListener {
        override fun onClick(view: View?) { }
    }

    /**
     * Inner class, so it holds a reference to the fragment while running.
     */
    inner class QRCodeGeneration : AsyncTask<String, Void, Bitmap?>() {

        override fun doInBackground(vararg params: String?): Bitmap? {
            // Throws if the task is executed with no argument; a null argument yields no bitmap.
            val barcode: String? = params[0]

            if (barcode == null) return null

            val multiFormatWriter = MultiFormatWriter()
            return try {
                // Encodes the text as a 500×500 QR matrix, which is then turned into a bitmap.
                val bitMatrix = multiFormatWriter.encode(barcode, BarcodeFormat.QR_CODE, 500, 500)
                BarcodeEncoder().createBitmap(bitMatrix)
            } catch (e: WriterException) {
                e.printStackTrace()
                // A cancelled task gets onCancelled instead of onPostExecute, so the image view
                // keeps what it showed before.
                this.cancel(true)

                null
            }
        }

        /**
         * Shows the code, unless the view was destroyed before the task finished.
         */
        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            if (result != null) {
                _binding?.qrgenImg?.setImageBitmap(result)
            }
        }
    }
}
