/*
 * Holds the app's shared state in one singleton. It keeps the logged-in user and app options,
 * which are saved in SharedPreferences, and the tub's reported state, held in observable
 * NonNullLiveData fields. init(Context) must run first: it opens the preferences file that every
 * save, load and logout call uses, then reloads the user, favourite and config values. Tub
 * feedback comes in through updateSettings for integer values and updateStrSettings for strings;
 * each dispatches on a command name to the matching field and sometimes raises a notification.
 * resetAll puts most tub fields back to their starting -1 or empty values, while logout clears the
 * stored login and the Realm database.
 */
package cas.com.br.controlecas.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.core.content.edit
import androidx.lifecycle.ViewModel

import cas.com.br.controlecas.R
import cas.com.br.controlecas.database.RealmDB

import java.util.Locale

/**
 * A single process-wide instance, so the init block below runs once, on first access, and every
 * caller reads and writes the same fields.
 */
object Settings : ViewModel() {
    /**
     * Opened by init(Context). Because the property is lateinit, any save, load or logout call
     * made before that throws.
     */
    private lateinit var sharedPrefs: SharedPreferences

    //USER
    var initialized: NonNullLiveData<Boolean>
    /**
     * uemail, upswd and uname are filled from the "APP_LOGIN" entry by loadLoggedUser and written
     * by saveLoggedUser. Empty strings mean no usable stored login.
     */
    var uemail: String = ""
    var upswd: String = ""
    var uname: String = ""
    /**
     * inAppNotif, volNotif and actOff start at the same values loadConfigs uses when a key is
     * missing (false, 2, 0).
     */
    var inAppNotif: Boolean = false
    var volNotif: Int = 2
    var actOff: Int = 0
    var openApp: Boolean = false
    var favorited: String = ""
    /**
     * Set by the "mqttStatus" and "alive" feedback and cleared by resetAll. It is a plain field,
     * so its changes reach no observer.
     */
    var online: Boolean = false
    /**
     * Raised when the tub answers "senha" with "ERRO". Only resetAll clears it again.
     */
    var pswd_err: Boolean = false
    var loc_lat: String = ""
    var loc_lng: String = ""

    //TUB
    val BTid: NonNullLiveData<String>
    val tub_name: NonNullLiveData<String>
    val tub_pswd1: NonNullLiveData<String>
    val tub_pswd2: NonNullLiveData<String>
    val tub_pswd3: NonNullLiveData<String>
    val tub_pswd4: NonNullLiveData<String>
    val tmp_pswd: NonNullLiveData<String>
    val n_pswd: NonNullLiveData<Int>
    val power: NonNullLiveData<Int>
    val backlight: NonNullLiveData<Int>
    val temp_off: NonNullLiveData<Int>
    val delay_n1: NonNullLiveData<Int>
    val delay_n2: NonNullLiveData<Int>
    val ag_days: NonNullLiveData<Int>
    val ag_hour: NonNullLiveData<Int>
    val ag_min: NonNullLiveData<Int>
    val ag_time: NonNullLiveData<Int>
    val warmer: NonNullLiveData<Int>
    val has_warmer: NonNullLiveData<Int>
    val temp: NonNullLiveData<Int>
    val desr_temp: NonNullLiveData<Int>
    val has_temp: NonNullLiveData<Int>
    val n_bombs: NonNullLiveData<Int>
    val bomb_1: NonNullLiveData<Int>
    val bomb_2: NonNullLiveData<Int>
    val bomb_3: NonNullLiveData<Int>
    val bomb_4: NonNullLiveData<Int>
    val bomb_5: NonNullLiveData<Int>
    val cooling: NonNullLiveData<Int>
    val level: NonNullLiveData<Int>
    val keep_warm: NonNullLiveData<Int>
    val cascate: NonNullLiveData<Int>
    val bubbles: NonNullLiveData<Int>
    val autoOn: NonNullLiveData<Int>
    val waterEntry: NonNullLiveData<Int>
    val has_waterEntry: NonNullLiveData<Int>
    val has_drain: NonNullLiveData<Int>
    val has_cromo: NonNullLiveData<Int>
    val n_spot: NonNullLiveData<Int>
    val n_strip: NonNullLiveData<Int>
    val spot_state: NonNullLiveData<Int>
    val strip_state: NonNullLiveData<Int>
    val spot_static: NonNullLiveData<Int>
    val strip_static: NonNullLiveData<Int>
    val spot_speed: NonNullLiveData<Int>
    val strip_speed: NonNullLiveData<Int>
    val spot_bright: NonNullLiveData<Int>
    val strip_bright: NonNullLiveData<Int>
    val spot_cmode: NonNullLiveData<Int>
    val strip_cmode: NonNullLiveData<Int>
    /**
     * These colour components are plain, non-observed fields. In this file only resetAll writes
     * them, putting each back to -1.
     */
    var r_spot: Int = -1
    var g_spot: Int = -1
    var b_spot: Int = -1
    var r_strip: Int = -1
    var g_strip: Int = -1
    var b_strip: Int = -1
    val wifi_state: NonNullLiveData<Int>
    val mqtt_state: NonNullLiveData<Int>
    var autoConn: Boolean = false
    val firmware: NonNullLiveData<String>
    val version: NonNullLiveData<String>
    val ip: NonNullLiveData<String>
    val ssid: NonNullLiveData<String>
    val pswd: NonNullLiveData<String>
    val mqtt_pub: NonNullLiveData<String>
    val mqtt_sub: NonNullLiveData<String>

    //NOTIFICATIONS
    var notifyLevel: Boolean = true
    var notifyTemp: Boolean = true

    /**
     * Every tub field starts at -1 for numbers or an empty string for text, set through postValue.
     * resetAll restores the same values for all of them except tub_name and n_pswd.
     */
    init {
        initialized = NonNullLiveData()
        initialized.postValue(false)

        //INICIALIZAÇÕES DO TUB
        BTid = NonNullLiveData()
        BTid.postValue("")
        tub_name = NonNullLiveData()
        tub_name.postValue("")
        tub_pswd1 = NonNullLiveData()
        tub_pswd1.postValue("")
        tub_pswd2 = NonNullLiveData()
        tub_pswd2.postValue("")
        tub_pswd3 = NonNullLiveData()
        tub_pswd3.postValue("")
        tub_pswd4 = NonNullLiveData()
        tub_pswd4.postValue("")
        tmp_pswd = NonNullLiveData()
        tmp_pswd.postValue("")
        n_pswd = NonNullLiveData()
        n_pswd.postValue(-1)
        power = NonNullLiveData()
        power.postValue(-1)
        backlight = NonNullLiveData()
        backlight.postValue(-1)
        temp_off = NonNullLiveData()
        temp_off.postValue(-1)
        delay_n1 = NonNullLiveData()
        delay_n1.postValue(-1)
        delay_n2 = NonNullLiveData()
        delay_n2.postValue(-1)
        ag_days = NonNullLiveData()
        ag_days.postValue(-1)
        ag_hour = NonNullLiveData()
        ag_hour.postValue(-1)
        ag_min = NonNullLiveData()
        ag_min.postValue(-1)
        ag_time = NonNullLiveData()
        ag_time.postValue(-1)
        warmer = NonNullLiveData()
        warmer.postValue(-1)
        has_warmer = NonNullLiveData()
        has_warmer.postValue(-1)
        temp = NonNullLiveData()
        temp.postValue(-1)
        desr_temp = NonNullLiveData()
        desr_temp.postValue(-1)
        has_temp = NonNullLiveData()
        has_temp.postValue(-1)
        n_bombs = NonNullLiveData()
        n_bombs.postValue(-1)
        bomb_1 = NonNullLiveData()
        bomb_1.postValue(-1)
        bomb_2 = NonNullLiveData()
        bomb_2.postValue(-1)
        bomb_3 = NonNullLiveData()
        bomb_3.postValue(-1)
        bomb_4 = NonNullLiveData()
        bomb_4.postValue(-1)
        bomb_5 = NonNullLiveData()
        bomb_5.postValue(-1)
        cooling = NonNullLiveData()
        cooling.postValue(-1)
        level = NonNullLiveData()
        level.postValue(-1)
        keep_warm = NonNullLiveData()
        keep_warm.postValue(-1)
        cascate = NonNullLiveData()
        cascate.postValue(-1)
        bubbles = NonNullLiveData()
        bubbles.postValue(-1)
        autoOn = NonNullLiveData()
        autoOn.postValue(-1)
        waterEntry = NonNullLiveData()
        waterEntry.postValue(-1)
        has_waterEntry = NonNullLiveData()
        has_waterEntry.postValue(-1)
        has_drain = NonNullLiveData()
        has_drain.postValue(-1)
        has_cromo = NonNullLiveData()
        has_cromo.postValue(-1)
        n_spot = NonNullLiveData()
        n_spot.postValue(-1)
        n_strip = NonNullLiveData()
        n_strip.postValue(-1)
        spot_state = NonNullLiveData()
        spot_state.postValue(-1)
        strip_state = NonNullLiveData()
        strip_state.postValue(-1)
        spot_static = NonNullLiveData()
        spot_static.postValue(-1)
        strip_static = NonNullLiveData()
        strip_static.postValue(-1)
        spot_speed = NonNullLiveData()
        spot_speed.postValue(-1)
        strip_speed = NonNullLiveData()
        strip_speed.postValue(-1)
        spot_bright = NonNullLiveData()
        spot_bright.postValue(-1)
        strip_bright = NonNullLiveData()
        strip_bright.postValue(-1)
        spot_cmode = NonNullLiveData()
        spot_cmode.postValue(-1)
        strip_cmode = NonNullLiveData()
        strip_cmode.postValue(-1)

        wifi_state = NonNullLiveData()
        wifi_state.postValue(-1)
        mqtt_state = NonNullLiveData()
        mqtt_state.postValue(-1)
        firmware = NonNullLiveData()
        firmware.postValue("")
        version = NonNullLiveData()
        version.postValue("")
        ip = NonNullLiveData()
        ip.postValue("")
        ssid = NonNullLiveData()
        ssid.postValue("")
        pswd = NonNullLiveData()
        pswd.postValue("")
        mqtt_pub = NonNullLiveData()
        mqtt_pub.postValue("")
        mqtt_sub = NonNullLiveData()
        mqtt_sub.postValue("")

        notifyLevel = true
        notifyTemp = true
    }

    /**
     * Must be called before any other method that touches sharedPrefs. The application context is
     * used so the preferences are not tied to the caller's lifetime. The three loads then
     * overwrite the in-memory defaults with whatever was last saved.
     */
    fun init(mContext: Context) {
        sharedPrefs = mContext.applicationContext.getSharedPreferences("TUB_PREFS", Context.MODE_PRIVATE)

        loadLoggedUser()
        loadFavTub()
        loadConfigs()
    }

    /**
     * Updates the in-memory user first, then stores all three values as one string joined by "§"
     * under "APP_LOGIN", which loadLoggedUser splits back apart.
     */
    fun saveLoggedUser(email: String, pswd: String, name: String) {
        uemail = email
        upswd = pswd
        uname = name

        val saved = "$email§$pswd§$name"
        sharedPrefs.edit {
            putString("APP_LOGIN", saved)
        }
    }
    /**
     * The entry is accepted only if splitting on "§" gives exactly three parts. For example,
     * "e§p§n" gives three parts and fills all fields. A missing entry reads as "", which splits
     * into one empty part and clears them. A value with an extra "§" inside gives four parts and
     * also clears them.
     */
    private fun loadLoggedUser() {
        val saved = sharedPrefs.getString("APP_LOGIN", "") ?: ""
        val list = saved.split("§")

        if (list.size == 3) {
            uemail = list[0]
            upswd = list[1]
            uname = list[2]
        } else {
            uemail = ""
            upswd = ""
            uname = ""
        }
    }

    /**
     * Called with no argument, it stores an empty string, so the default both clears the field and
     * overwrites "FAV_TUB".
     */
    fun saveFavTub(favorited: String = "") {
        this.favorited = favorited
        sharedPrefs.edit {
            putString("FAV_TUB", this@Settings.favorited)
        }
    }

    private fun loadFavTub() {
        favorited = sharedPrefs.getString("FAV_TUB", "") ?: ""
    }

    /**
     * Only the non-null arguments are applied, each updating its field and being written in its
     * own edit. A call such as saveConfigs(vol = 3) therefore leaves the other two settings and
     * their stored keys untouched.
     */
    fun saveConfigs(inApp: Boolean? = null, vol: Int? = null, aOff: Int? = null) {
        if (inApp != null) {
            inAppNotif = inApp
            sharedPrefs.edit {
                putBoolean("APP_NOTIF", inAppNotif)
            }
        }

        if (vol != null) {
            volNotif = vol
            sharedPrefs.edit {
                putInt("VOL_NOTIF", volNotif)
            }
        }

        if (aOff != null) {
            actOff = aOff
            sharedPrefs.edit {
                putInt("ACT_NOTIF", actOff)
            }
        }
    }

    /**
     * The defaults match the field initializers, so with nothing saved the values read as false, 2
     * and 0.
     */
    private fun loadConfigs() {
        inAppNotif = sharedPrefs.getBoolean("APP_NOTIF", false)
        volNotif = sharedPrefs.getInt("VOL_NOTIF", 2)
        actOff = sharedPrefs.getInt("ACT_NOTIF", 0)
    }

    /**
     * Removes the login and favourite entries but leaves the notification configs stored. The
     * Realm wipe runs only when RealmDB.it is non-null, and deleteAll inside executeTransaction
     * removes all stored objects in one transaction.
     */
    fun logout() {
        uemail = ""
        upswd = ""
        uname = ""
        sharedPrefs.edit {
            remove("APP_LOGIN")
            remove("FAV_TUB")
        }
        RealmDB.it?.executeTransaction { realm ->
            realm.deleteAll()
        }
    }

    /**
     * Every report is logged, then routed by command name; names not listed are ignored. A "power"
     * report is the only one that sets initialized to true.
     */
    fun updateSettings(cmd: String, value: Int) {
        Log.v("FEEDBACK RECEIVED", "$cmd: $value")
        // Most branches post the value unchanged to one field. The brightness reports
        // ("spotsBrilho", "fitaBrilho") post 0 as 1, so 0 becomes 1 and 5 stays 5.
        when (cmd) {
            "power" -> {
                power.postValue(value)
                initialized.postValue(true)
            }
            "tempoffset" -> temp_off.postValue(value)
            "tempAgua" -> {
                temp.postValue(value)
                // The reported temperature is compared with the value desr_temp currently holds.
                // notifyTemp is cleared before notifying, so the message shows once per target
                // until the next "tempset" report sets the flag again.
                if (value == desr_temp.value && notifyTemp) {
                    notifyTemp = false
                    Notification.notify(
                        "Temperatura desejada atingida",
                        "A água já se encontra na temperatura desejada",
                        icon = R.drawable.ic_warm,
                        color = R.color.iconHot
                    )
                }
            }
            "nivel" -> {
                level.postValue(value)
                // Level 2 triggers the notification. notifyLevel then takes whatever
                // Notification.notify returns, so whether the notification can fire again depends
                // on that result until resetAll sets the flag back to true.
                if (value == 2 && notifyLevel) {
                    notifyLevel = Notification.notify(
                        "Banheira em nível máximo",
                        "Tudo pronto para o início do seu banho",
                        icon = R.drawable.ic_water_input,
                        color = R.color.iconIce
                    )
                }
            }
            "resfriando" -> cooling.postValue(value)
            "aquecedor" -> warmer.postValue(value)
            "tempset" -> {
                desr_temp.postValue(value)
                // Re-enables the temperature notification so reaching the new target can notify
                // again.
                notifyTemp = true
            }
            "sensortemp"-> has_temp.postValue(value)
            "saidaRGBA" -> has_cromo.postValue(value)
            "saidaAquecedor" -> has_warmer.postValue(value)
            "saidaauxconf" -> has_waterEntry.postValue(value)
            "quantbombas" -> n_bombs.postValue(value)
            "saida01" -> bomb_1.postValue(value)
            "saida02" -> bomb_2.postValue(value)
            "saida03" -> bomb_3.postValue(value)
            "saida04" -> bomb_4.postValue(value)
            "saida05" -> bomb_5.postValue(value)
            "spotsBrilho" -> spot_bright.postValue(if (value == 0) 1 else value)
            "spotsQuantLEDs" -> n_spot.postValue(value)
            "fitaBrilho" -> strip_bright.postValue(if (value == 0) 1 else value)
            "fitaQuantLEDs" -> n_strip.postValue(value)
            "mqttStatus" -> {
                // Posting only on change avoids waking observers on every repeated status report; the
                // change is judged against the value last posted, delivered or not (a reset's -1).
                // online follows the raw value, where 1 means connected.
                if (value != mqtt_state.latest) mqtt_state.postValue(value)
                online = value == 1
            }
            "fitaCor" -> strip_static.postValue(value)
            "spotsCor" -> spot_static.postValue(value)
            "fitaVel" -> strip_speed.postValue(value)
            "spotsVel" -> spot_speed.postValue(value)
            "quantSenhas" -> n_pswd.postValue(value)
            "agendaDias" -> ag_days.postValue(value)
            "agendaTempo" -> ag_time.postValue(value)
            "ligaAutom" -> autoOn.postValue(value)
            "agendaHor" -> ag_hour.postValue(value)
            "agendaMin" -> ag_min.postValue(value)
            "spotsEstado" -> spot_state.postValue(value)
            "spotPadraoCor" -> spot_cmode.postValue(value)
            "fitaEstado" -> strip_state.postValue(value)
            "fitaPadraoCor" -> strip_cmode.postValue(value)
            "agua" -> waterEntry.postValue(value)
            "estadoWifi" -> {
                // Like mqtt_state, this is posted only when the value differs from the latest
                // posted value.
                if (value != wifi_state.latest) wifi_state.postValue(value)
            }
            "backlit" -> backlight.postValue(value)
            "alive" -> online = true
            "tempoN1" -> delay_n1.postValue(value)
            "tempoN2" -> delay_n2.postValue(value)
            "controleralo" -> has_drain.postValue(value)
            "manterQuente" -> keep_warm.postValue(value)
        }
    }

    /**
     * String feedback uses the same name-based dispatch as updateSettings. "ip" is posted only
     * when it contains no "-". "f" is posted with its first character upper-cased in the default
     * locale, so "abc" becomes "Abc" and an empty value stays empty.
     */
    fun updateStrSettings(cmd: String, value: String) {
        // Password values are masked in the log
        val logged = if (cmd.startsWith("senha") || cmd == "passwd") "***" else value
        Log.v("FEEDBACK RECEIVED", "$cmd: $logged")
        when (cmd) {
            "ip" -> { if (
                    !value.contains("-")
                ) ip.postValue(value) }
            "ssid" -> ssid.postValue(value)
            "senha" -> {
                // A rejected password records the error and drops the initialized state; the
                // control screen's initialization check then closes it with the refusal message
                // (and disconnects). Any other value for "senha" is ignored.
                if (value == "ERRO") {
                    pswd_err = true
                    initialized.postValue(false)
                }
            }
            "passwd" -> pswd.postValue(value)
            "senhaTemporaria" -> tmp_pswd.postValue(value)
            "mqttPUB" -> mqtt_pub.postValue(value)
            "mqttSUB" -> {
                mqtt_sub.postValue(value)
                // An empty topic is still posted to mqtt_sub, but it triggers no subscription.
                if (value.isNotEmpty()) Notification.subscribeToRemoteNotifications(Utils.getMqttId(value, value))
            }
            "v" -> version.postValue(value)
            "f" -> firmware.postValue(value.take(1).uppercase(Locale.getDefault()) + value.drop(1))
            "senha01" -> tub_pswd1.postValue(value)
            "senha02" -> tub_pswd2.postValue(value)
            "senha03" -> tub_pswd3.postValue(value)
            "senha04" -> tub_pswd4.postValue(value)
            "msg_num" -> {
                // The received code is logged and handed to CommandQoS.removePendingCommand to
                // drop the pending command with that code.
                Log.v("RESENDING COMMAND", "CMD WITH MSG CODE $value RECEIVED !!")
                CommandQoS.removePendingCommand(value)
            }
        }
    }

    /**
     * Sets initialized to false first. It then returns the tub fields, online, pswd_err, the
     * location, autoConn and both notification flags to their starting values. The stored
     * preferences, the user fields, favorited, tub_name and n_pswd are left as they are.
     */
    fun resetAll() {
        initialized.postValue(false)

        online = false
        pswd_err = false

        power.postValue(-1)
        backlight.postValue(-1)
        temp_off.postValue(-1)
        delay_n1.postValue(-1)
        delay_n2.postValue(-1)
        ag_days.postValue(-1)
        ag_hour.postValue(-1)
        ag_min.postValue(-1)
        ag_time.postValue(-1)

        BTid.postValue("")
        tub_pswd1.postValue("")
        tub_pswd2.postValue("")
        tub_pswd3.postValue("")
        tub_pswd4.postValue("")
        tmp_pswd.postValue("")

        loc_lat = ""
        loc_lng = ""

        warmer.postValue(-1)
        has_warmer.postValue(-1)
        temp.postValue(-1)
        desr_temp.postValue(-1)
        has_temp.postValue(-1)
        n_bombs.postValue(-1)
        bomb_1.postValue(-1)
        bomb_2.postValue(-1)
        bomb_3.postValue(-1)
        bomb_4.postValue(-1)
        bomb_5.postValue(-1)
        cooling.postValue(-1)
        level.postValue(-1)
        keep_warm.postValue(-1)
        cascate.postValue(-1)
        bubbles.postValue(-1)
        autoOn.postValue(-1)
        waterEntry.postValue(-1)
        has_waterEntry.postValue(-1)
        has_drain.postValue(-1)
        has_cromo.postValue(-1)

        n_spot.postValue(-1)
        n_strip.postValue(-1)
        spot_state.postValue(-1)
        strip_state.postValue(-1)
        spot_static.postValue(-1)
        strip_static.postValue(-1)
        spot_speed.postValue(-1)
        strip_speed.postValue(-1)
        spot_bright.postValue(-1)
        strip_bright.postValue(-1)
        spot_cmode.postValue(-1)
        strip_cmode.postValue(-1)
        r_spot = -1
        g_spot = -1
        b_spot = -1
        r_strip = -1
        g_strip = -1
        b_strip = -1

        wifi_state.postValue(-1)
        mqtt_state.postValue(-1)
        autoConn = false
        firmware.postValue("")
        version.postValue("")
        ip.postValue("")
        ssid.postValue("")
        pswd.postValue("")
        mqtt_pub.postValue("")
        mqtt_sub.postValue("")

        notifyLevel = true
        notifyTemp = true
    }
}
