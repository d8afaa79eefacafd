/*
 * Stores one tub as a Realm object keyed by `bt_id`, whose `@Expose` fields map to JSON names for
 * Gson; `pswd` has no `@Expose`, so a Gson built to require that annotation skips it. `equals` and
 * `hashCode` use `bt_id` alone, so copies with different settings compare equal. Companion
 * factories build a Tub either from the current Settings values or from the "~~"-joined string
 * `toString` produces. Both return null on input they reject.
 */
package cas.com.br.controlecas.models

import cas.com.br.controlecas.utils.Settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.bind.util.ISO8601Utils

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class Tub (
    @PrimaryKey
    @Expose @SerializedName("BTid")
    var bt_id: String = "",

    @Expose @SerializedName("pswd1")
    var tub_pswd1 : String = "",

    @Expose @SerializedName("pswd2")
    var tub_pswd2 : String = "",

    @Expose @SerializedName("pswd3")
    var tub_pswd3 : String = "",

    @Expose @SerializedName("pswd4")
    var tub_pswd4 : String = "",

    @Expose @SerializedName("wifi_state")
    var wifi_state : Int = -1,

    @Expose @SerializedName("ip")
    var ip : String = "",

    @Expose @SerializedName("ssid")
    var ssid : String  = "",

    @Expose @SerializedName("mqtt_state")
    var mqtt_state : Int = -1,

    @Expose @SerializedName("mqtt_pub")
    var mqtt_pub : String = "",

    @Expose @SerializedName("mqtt_sub")
    var mqtt_sub : String = "",

    @Expose @SerializedName("latitude")
    var latitude : String  = "",

    @Expose @SerializedName("longitude")
    var longitude: String = "",

    @Expose @SerializedName("tubname")
    var tub_name: String = "",

    @Expose @SerializedName("alive")
    var online : Boolean = false,

    @Expose @SerializedName("date")
    var date: String = "1970-01-01T00:00:00.000Z",

    var pswd: String = ""


): RealmObject(){

    /**
     * Identity is bt_id alone, matching the primary key; null or any non-Tub argument is not equal.
     */
    override fun equals(other: Any?): Boolean {
        val other_tub = other as? Tub ?: return false
        return this.bt_id == other_tub.bt_id
    }

    /**
     * Hashes `bt_id` alone to stay consistent with `equals`, so Tubs that share a `bt_id` collapse
     * to one entry in hash sets and maps.
     */
    override fun hashCode(): Int {
        return this.bt_id.hashCode()
    }

    /**
     * Joins 15 fields with "~~" in the order `initFromString` reads them; `online` and `date` are
     * left out, so a round trip resets them to their defaults.
     */
    override fun toString(): String{
        return "$bt_id~~$tub_pswd1~~$tub_pswd2~~$tub_pswd3~~$tub_pswd4~~" +
                "$wifi_state~~$ip~~$ssid~~$mqtt_state~~$mqtt_pub~~" +
               "$mqtt_sub~~$latitude~~$longitude~~$tub_name~~$pswd"
    }


    companion object {
        /**
         * Copies the current Settings into a new unmanaged Tub, or returns null unless both MQTT
         * topics are non-empty; `date` is the present time formatted by `ISO8601Utils` in UTC.
         */
        fun initFromSettings() : Tub? {
            if(Settings.mqtt_pub.value.isNotEmpty() &&
                Settings.mqtt_sub.value.isNotEmpty()) {
                return Tub(
                    Settings.BTid.value,
                    Settings.tub_pswd1.value,
                    Settings.tub_pswd2.value,
                    Settings.tub_pswd3.value,
                    Settings.tub_pswd4.value,
                    Settings.wifi_state.value,
                    Settings.ip.value,
                    Settings.ssid.value,
                    Settings.mqtt_state.value,
                    Settings.mqtt_pub.value,
                    Settings.mqtt_sub.value,
                    Settings.loc_lat,
                    Settings.loc_lng,
                    Settings.tub_name.value,
                    Settings.online,
                    date= ISO8601Utils.format(Date(System.currentTimeMillis())),
                    pswd=Settings.pswd.value
                )
            } else {
                return null
            }
        }


        fun initFromString(tubstr : String) : Tub? {
            // A field that itself contains "~~" adds parts: a `tub_name` of "a~~b" yields 16
            // parts, and the string is rejected.
            val strlist = tubstr.split("~~")
            if (strlist.size != 15) {
                return null
            } else {
                // Starts from the defaults, so `online` stays false and `date` keeps the epoch
                // string, since the serialized form carries neither.
                val tub= Tub()
                tub.bt_id = strlist[0]
                tub.tub_pswd1 = strlist[1]
                tub.tub_pswd2 = strlist[2]
                tub.tub_pswd3 = strlist[3]
                tub.tub_pswd4 = strlist[4]
                // `toInt` throws `NumberFormatException` rather than returning null when this part
                // is not an integer, such as "x".
                tub.wifi_state = strlist[5].toInt()
                tub.ip = strlist[6]
                tub.ssid = strlist[7]
                tub.mqtt_state = strlist[8].toInt()
                tub.mqtt_pub = strlist[9]
                tub.mqtt_sub = strlist[10]
                tub.latitude = strlist[11]
                tub.longitude = strlist[12]
                tub.tub_name = strlist[13]
                tub.pswd =  strlist[14]
                return tub
            }
        }
    }

}
