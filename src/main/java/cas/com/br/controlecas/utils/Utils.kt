/*
 * Helpers for controlling a device and the app around it. sendData builds a framed text command,
 * registers it with CommandQoS under a random two-character code, and hands the bytes to
 * sendRawCommand. sendRawCommand picks one transport in a fixed order: Wi-Fi, then Bluetooth LE,
 * then MQTT. disconnect follows the same order, and getFeedbackData splits incoming replies. The
 * remaining functions check radio and network state, call the REST API to save tub settings, show
 * error toasts and dialogs, and map colour modes to labels.
 */
package cas.com.br.controlecas.utils

import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import cas.com.br.controlecas.R
import cas.com.br.controlecas.models.TubInfo
import cas.com.br.controlecas.rest.Retrofit
import cas.com.br.controlecas.services.bluetooth.BluetoothLEService
import cas.com.br.controlecas.services.mqtt.MqttService
import cas.com.br.controlecas.services.wifi.WifiHelper
import cas.com.br.controlecas.services.wifi.WifiService
import cas.com.br.controlecas.utils.constants.ColorMode
import cas.com.br.controlecas.utils.constants.ConnectionState
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Random
import retrofit2.HttpException

object Utils {

    /**
     * Splits a reply into its first word and the rest. For example, ":ab pswd status 1;" becomes
     * "ab pswd status 1", which returns ["ab", "pswd status 1"]. A single word, or an empty string
     * (split gives [""]), returns ["UNKNOWN_COMMAND", command] with the untouched input.
     */
    fun getFeedbackData(command: String): Array<String>{
        val data = command.trim().replace(":","").replace(";","").split(" ")
        val arguments = data.drop(1).joinToString(" ")
        return if(data.size > 1)
            arrayOf(data[0], arguments)
        else
            arrayOf("UNKNOWN_COMMAND", command)
    }

    /**
     * Builds ":" + code + " " + tub_pswd1 + " " + command + value + word + ";". The value and word
     * follow the command with no separator, so any spacing must already be in command. For
     * example, command "light " with value 3 gives ":Xy <pswd> light 3;".
     */
    fun sendData(command: String, value: Int?, word: String?, activity: Activity? = null){
        val out = ByteArrayOutputStream()
        val passwordString: String

        try{
            // The exact string "setwifi " is sent without the ':' and ';' delimiters, both here
            // and at the end.
            if(command != "setwifi "){ out.write(":".toByteArray()) }
            // passwordString is assigned inside the try; if a write fails, the function returns
            // before the val is read.
            passwordString = generateRandomCode()
            out.write(passwordString.toByteArray())
            out.write(" ".toByteArray())
            out.write(Settings.tub_pswd1.value.toByteArray())
            out.write(" ".toByteArray())
            out.write(command.toByteArray())

            value?.let{ out.write(value.toString().toByteArray()) }
            word?.let{ out.write(word.toByteArray()) }

            if(command != "setwifi "){ out.write(";".toByteArray()) }

        }catch (e: IOException){ e.printStackTrace(); return }

        val cmd = out.toByteArray()

        // The random code is the key CommandQoS uses to match a later reply to this command, so it
        // must be registered before sending.
        CommandQoS.addPendingCommmand(passwordString, cmd) // Register a message handler for possible response

        sendRawCommand(cmd)
    }

    /**
     * Only the first connected transport in the when is used. If none is connected, the bytes are
     * dropped without notice.
     */
    fun sendRawCommand(out: ByteArray?){  // Find highest priority connection available at the moment
        if(out == null) return

        when{
            WifiService.mState == ConnectionState.CONNECTED -> WifiHelper().execute(out)

            BluetoothLEService.mState == ConnectionState.CONNECTED -> BluetoothLEService.enqueueData(out)

            MqttService.mState == ConnectionState.CONNECTED -> MqttService.sendData(out)
        }
    }

    /**
     * Appends one character at a time until there are two. Each index is (nextFloat() *
     * 87).toInt(), which is between 0 and 86, taken from the character string with its newlines
     * removed.
     */
    private fun generateRandomCode(): String{
        val randomStringBuild = StringBuilder()
        val rnd = Random()

        while (randomStringBuild.length < 2) {
            randomStringBuild.append("""
                .,!?@#${'$'}_&-+=()/|\*%[]{}
                <>abcdefghijklmnopqrstuvwxyz
                ABCDEFGHIJKLMNOPQRSTUVWXYZ
                1234567890""".trimIndent().replace("\n","")[(rnd.nextFloat() * 87).toInt()])
        }
        return randomStringBuild.toString()
    }

    /**
     * True when any one of the three transports reports CONNECTED.
     */
    fun isConnected(): Boolean {
        return (BluetoothLEService.mState == ConnectionState.CONNECTED
                || WifiService.mState == ConnectionState.CONNECTED
                || MqttService.mState == ConnectionState.CONNECTED)
    }

    /**
     * Takes the text before the first underscore of each topic, or the whole string if there is
     * none. "abc_pub" and "abc_sub" give "abc"; different prefixes give "".
     */
    fun getMqttId(pub: String = Settings.mqtt_pub.value, sub: String = Settings.mqtt_sub.value): String {
            val mqtt_pub_id = pub.split("_")[0]
            val mqtt_sub_id = sub.split("_")[0]

            if(mqtt_pub_id != mqtt_sub_id)
                return ""

            return mqtt_pub_id
    }

    /**
     * With update = true, the tub settings are submitted to the server before the link is closed.
     * Only the first connected transport, in the same order as sendRawCommand, is disconnected.
     */
    fun disconnect(update: Boolean = false){
        if(update)
            saveTubInfo()

        when{
            WifiService.mState == ConnectionState.CONNECTED -> WifiService.disconnect()

            BluetoothLEService.mState == ConnectionState.CONNECTED -> BluetoothLEService.disconnect()

            MqttService.mState == ConnectionState.CONNECTED -> MqttService.disconnect()
        }
    }

    fun saveTubInfo() {
        // Update tub settings and timers
        val requestInfo: TubInfo? = TubInfo.initFromSettings()

        // Nothing is sent when initFromSettings yields null.
        if (requestInfo != null) {
            // The call may return null, and then nothing is subscribed.
            Retrofit.requestManager.saveTubInfoRequest(tubinfo = requestInfo)?.subscribe(object: SingleObserver<Map<String, Any>> {
                override fun onSubscribe(d: Disposable) {
                    Log.v("RETROFIT", "Subscribed")
                }

                override fun onSuccess(value: Map<String, Any>) {
                    Log.v("RETROFIT", "Tubinfo update Ok")
                }
                override fun onError(e: Throwable) {
                    Log.v("RETROFIT", "Tubinfo update Error")
                    // No activity is passed, so handleHTTPError shows no toast here and the
                    // failure is only logged.
                    handleHTTPError(e)
                }
            })
        }
    }

    /** Check if location service is enabled */
    fun isLocationEnabled(context: Context): Boolean {
        when {
            // API 28 and later ask LocationManager directly. Older versions read the secure
            // LOCATION_MODE setting, which defaults to OFF when it is absent.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                return locationManager.isLocationEnabled
            }
            else -> {
                val locationMode = android.provider.Settings.Secure.getInt(context.contentResolver, android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_OFF)
                return locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF
            }
        }
    }

    fun isBluetoothEnabled(): Boolean{
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled)
    }

    /**
     * Checks the transport of the currently active network, not the radio. It returns false when
     * there is no active network or no capabilities for it.
     */
    fun isWifiEnabled(context: Context): Boolean{
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.run {
            activeNetwork?.let { getNetworkCapabilities(it) }?.run {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    else -> false
                }
            } ?: false
        }
    }

    /**
     * Same check as isWifiEnabled, but for cellular transport.
     */
    fun isMobileEnabled(context: Context): Boolean{
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.run {
            activeNetwork?.let { getNetworkCapabilities(it) }?.run {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    else -> false
                }
            } ?: false
        }
    }


    /**
     * The SSID is stripped of quotes. It is "" when there is no connection info or no SSID.
     */
    fun getCurrentSsid(context: Context): String {
        var ssid: String = ""
        val connManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val networkInfo = connManager.connectionInfo

        when{
            networkInfo != null -> ssid = networkInfo.ssid?.replace("\"", "") ?: ""
        }
        return ssid
    }

    fun hideKeyboard(activity: Activity) {
        // as? yields null if the service is not an InputMethodManager, and the hide call is then
        // skipped.
        val imm: InputMethodManager? = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view = activity.currentFocus
        // The view is null when nothing has focus.
        imm?.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun handleHTTPError(e: Throwable, activity: Activity? = null, msg: String? = null){
        // Anything that is not an HttpException becomes 999, which falls into the connection-check
        // toast.
        val code = (e as? HttpException)?.code() ?: 999

        // Toasts are shown only when an activity is given, and on its UI thread.
        if(activity != null)
            activity.runOnUiThread{ when{
                // Codes below 500: 404 means the user is not registered, and 401 or 403 means a
                // bad login. Any other code shows msg, or nothing if msg is null.
                code < 500 -> when (code){
                    404 -> Toast.makeText(activity, "Usuário não cadastrado, tente outro e-mail", Toast.LENGTH_LONG).show()
                    401, 403 -> Toast.makeText(activity, "Credenciais de login incorretas, por favor realize o login novamente", Toast.LENGTH_LONG).show()
                    else -> msg?. let{ Toast.makeText(activity, msg, Toast.LENGTH_LONG).show() }
                }

                // Codes from 500 to 899, e.g. 503, show the generic unexpected-error message.
                code < 900 -> Toast.makeText(activity, "Erro inesperado, tente novamente mais tarde", Toast.LENGTH_LONG).show()

                else -> Toast.makeText(activity, "Verifique sua conexão e tente novamente mais tarde", Toast.LENGTH_LONG).show()
            }}
    }

    /**
     * Compares mode with ColorMode ordinals, so reordering that enum changes the labels. Unmatched
     * modes read "Desligado", the same as OFF.
     */
    fun getModeString(mode: Int, source: Int): String{
        return when{
            mode == ColorMode.OFF.ordinal -> "Desligado"

            mode == ColorMode.RANDOM1.ordinal -> "Randomico 1"

            mode == ColorMode.RANDOM2.ordinal -> "Randomico 2"

            mode == ColorMode.SEQ1.ordinal -> "Sequêncial 1"

            mode == ColorMode.SEQ2.ordinal -> "Sequêncial 2"

            mode == ColorMode.BOOMERANG1.ordinal -> "Boomerang 1"

            mode == ColorMode.BOOMERANG2.ordinal -> "Boomerang 2"

            mode == ColorMode.CALEDOSCOPY.ordinal -> "Caleidoscópio"

            mode == ColorMode.STROBE.ordinal -> "Strobe"

            // For STATIC, source 1 to 9 selects a colour name; for example, 5 gives "Vermelho".
            // Any other source, including 0, gives "Branco".
            mode == ColorMode.STATIC.ordinal -> {when{
                source == 1 -> "Cyano"

                source == 2 -> "Azul"

                source == 3 -> "Rosa"

                source == 4 -> "Magenta"

                source == 5 -> "Vermelho"

                source == 6 -> "Laranja"

                source == 7 -> "Amarelo"

                source == 8 -> "Verde"

                source == 9 -> "Custom"

                else -> "Branco"
            }}

            else -> "Desligado"
        }
    }

    fun openDialog(activity: Activity, title: String, body: String, opt1: String? = null, opt1_f: ((String) -> Unit)? = null, opt2: String? = null, opt2_f: ((String) -> Unit)? = null){
        val infoDialog = Dialog(activity)
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Set dialog layout
        infoDialog.setContentView(R.layout.dialog_info)
        val window = infoDialog.window
        window?.setBackgroundDrawableResource(R.drawable.md_dialog)
        val info_window = infoDialog.findViewById<ConstraintLayout>(R.id.info_window)

        val displayMetrics = DisplayMetrics()
        val windowManager = activity.windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val params = info_window.layoutParams
        // The dialog is the screen width minus 160 pixels.
        params.width = displayMetrics.widthPixels - 160
        info_window.layoutParams = params

        val titleText = infoDialog.findViewById<TextView>(R.id.titleText_txt)
        titleText.text = title

        val bodyText = infoDialog.findViewById<TextView>(R.id.bodyText_txt)
        bodyText.text = body

        val opt1Btn = infoDialog.findViewById<TextView>(R.id.opt1_btn)
        val opt2Btn = infoDialog.findViewById<TextView>(R.id.opt2_btn)

        when {
            // A null label hides its button. Otherwise a click calls the optional callback with ""
            // and then dismisses the dialog, even when the callback is null.
            opt1 == null -> opt1Btn.visibility = View.GONE
            else -> {
                opt1Btn.text = opt1
                opt1Btn.setOnClickListener{
                    opt1_f?.invoke("")
                    infoDialog.dismiss()
                }
            }
        }

        when {
            opt2 == null -> opt2Btn.visibility = View.GONE
            else -> {
                opt2Btn.text = opt2
                opt2Btn.setOnClickListener{
                    opt2_f?.invoke("")
                    infoDialog.dismiss()
                }
            }
        }

        infoDialog.show()
    }
}
