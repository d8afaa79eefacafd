/*
 * Defines the record for one tub controller's setup and live state, and lets it be both stored in
 * Realm and read or written as JSON through Gson. Each constructor parameter is a persisted field,
 * and its @SerializedName sets the short key used on the JSON side. The companion factory rebuilds
 * the same record from the app's saved Settings values, field for field, so a device's data can
 * come from the JSON, the database or the saved settings in the same shape. The Settings-based
 * copy exists only when a device id has been saved.
 */
package cas.com.br.controlecas.models

import cas.com.br.controlecas.utils.Settings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class TubInfo(
    @PrimaryKey                 @Expose @SerializedName("BTid")     var bt_id:             String = "",

                                @Expose @SerializedName("pswd1")    var tub_pswd1:         String = "",
                                @Expose @SerializedName("pswd2")    var tub_pswd2:         String = "",
                                @Expose @SerializedName("pswd3")    var tub_pswd3:         String = "",
                                @Expose @SerializedName("pswd4")    var tub_pswd4:         String = "",
                                @Expose @SerializedName("fw")       var firmware:          String = "",
                                @Expose @SerializedName("v")        var version:           String = "",
                                @Expose @SerializedName("qtBombs")  var n_bombs:           Int    = 0,
                                @Expose @SerializedName("b2Cfg")    var has_waterEntry:    Int    = 0,
                                @Expose @SerializedName("hTemp")    var has_temp:          Int    = 0,
                                @Expose @SerializedName("autoOn")   var autoOn:            Int    = 0,
                                @Expose @SerializedName("hHeater")  var has_warmer:        Int    = 0,
                                @Expose @SerializedName("hRGBA")    var has_cromo:         Int    = 0,
                                @Expose @SerializedName("tOffset")  var temp_off:          Int    = 0,
                                @Expose @SerializedName("tN1")      var delay_n1:          Int    = 0,
                                @Expose @SerializedName("tN2")      var delay_n2:          Int    = 0,
                                @Expose @SerializedName("agDays")   var ag_days:           Int    = 0,
                                @Expose @SerializedName("agHour")   var ag_hour:           Int    = 0,
                                @Expose @SerializedName("agMin")    var ag_min:            Int    = 0,
                                @Expose @SerializedName("agTime")   var ag_time:           Int    = 0,
                                @Expose @SerializedName("wifi_state")var wifi_state:        Int    = 0,
                                @Expose @SerializedName("ssid")     var ssid:              String = "",
                                @Expose @SerializedName("pswd")     var pswd:              String = "",
                                @Expose @SerializedName("ip")       var ip:                String = "",
                                @Expose @SerializedName("mqtt_state")var mqtt_state:        Int    = 0,
                                @Expose @SerializedName("mqtt_pub") var mqtt_pub:          String = "",
                                @Expose @SerializedName("mqtt_sub") var mqtt_sub:          String = "",
                                @Expose @SerializedName("bklight")  var backlight:         Int    = 0,
                                @Expose @SerializedName("power")    var power:             Int    = 0,
                                @Expose @SerializedName("wTemp")    var temp:              Int    = 0,
                                @Expose @SerializedName("sTemp")    var desr_temp:         Int    = 0,
                                @Expose @SerializedName("warmer")   var warmer:            Int    = 0,
                                @Expose @SerializedName("b1")       var bomb_1:            Int    = 0,
                                @Expose @SerializedName("b2")       var bomb_2:            Int    = 0,
                                @Expose @SerializedName("b3")       var bomb_3:            Int    = 0,
                                @Expose @SerializedName("b4")       var bomb_4:            Int    = 0,
                                @Expose @SerializedName("lvl")      var level:             Int    = 0,
                                @Expose @SerializedName("nSpots")   var n_spot:            Int    = 0,
                                @Expose @SerializedName("nStrip")   var n_strip:           Int    = 0,
                                @Expose @SerializedName("spotState")var spot_state:        Int    = 0,
                                @Expose @SerializedName("spotStatic")var spot_static:      Int    = 0,
                                @Expose @SerializedName("spotSpeed")var spot_speed:        Int    = 0,
                                @Expose @SerializedName("spotBright")var spot_bright:      Int    = 0,
                                @Expose @SerializedName("spotsCMode")var spot_cmode:       Int    = 0,
                                @Expose @SerializedName("stripState")var strip_state:      Int    = 0,
                                @Expose @SerializedName("stripStatic")var strip_static:    Int    = 0,
                                @Expose @SerializedName("stripSpeed")var strip_speed:      Int    = 0,
                                @Expose @SerializedName("stripBright")var strip_bright:    Int    = 0,
                                @Expose @SerializedName("stripCMode")var strip_cmode:      Int    = 0

) : RealmObject() {


    // Because the factory sits in the companion, it is called on the type as
    // TubInfo.initFromSettings(), with no existing instance. Realm does not store companion
    // members as fields of the model.
    companion object{

        // Builds a TubInfo from the stored settings; null when no device id is saved
        fun initFromSettings(): TubInfo?{
            // This check runs before any other setting is read, so a record with a blank primary
            // key is never built from settings. The caller has to handle the null result before
            // using any field.
            if(Settings.BTid.value.isEmpty()) return null;
            // The arguments are positional, so each Settings value lands in the constructor
            // parameter at the same place in the list. Most neighbours share a type, Int or
            // String, so a swapped pair still compiles but silently moves data. For example,
            // putting Settings.autoOn before Settings.has_temp would store the auto-on value in
            // has_temp and the reverse. Adding a field therefore means inserting its Settings
            // value at the matching position here. If it is left out, the parameter's default
            // fills the last slots, or the remaining values shift by one.
            return TubInfo(
                    Settings.BTid.value,
                    Settings.tub_pswd1.value,
                    Settings.tub_pswd2.value,
                    Settings.tub_pswd3.value,
                    Settings.tub_pswd4.value,
                    Settings.firmware.value,
                    Settings.version.value,
                    Settings.n_bombs.value,
                    Settings.has_waterEntry.value,
                    Settings.has_temp.value,
                    Settings.autoOn.value,
                    Settings.has_warmer.value,
                    Settings.has_cromo.value,
                    Settings.temp_off.value,
                    Settings.delay_n1.value,
                    Settings.delay_n2.value,
                    Settings.ag_days.value,
                    Settings.ag_hour.value,
                    Settings.ag_min.value,
                    Settings.ag_time.value,
                    Settings.wifi_state.value,
                    Settings.ssid.value,
                    Settings.pswd.value,
                    Settings.ip.value,
                    Settings.mqtt_state.value,
                    Settings.mqtt_pub.value,
                    Settings.mqtt_sub.value,
                    Settings.backlight.value,
                    Settings.power.value,
                    Settings.temp.value,
                    Settings.desr_temp.value,
                    Settings.warmer.value,
                    Settings.bomb_1.value,
                    Settings.bomb_2.value,
                    Settings.bomb_3.value,
                    Settings.bomb_4.value,
                    Settings.level.value,
                    Settings.n_spot.value,
                    Settings.n_strip.value,
                    Settings.spot_state.value,
                    Settings.spot_static.value,
                    Settings.spot_speed.value,
                    Settings.spot_bright.value,
                    Settings.spot_cmode.value,
                    Settings.strip_state.value,
                    Settings.strip_static.value,
                    Settings.strip_speed.value,
                    Settings.strip_bright.value,
                    Settings.strip_cmode.value
            );
        }

    }



}
