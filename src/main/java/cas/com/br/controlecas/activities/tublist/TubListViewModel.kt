/*
 * Holds which tub the screen is connecting to and by which transport, and starts that connection
 * through the Wi-Fi, MQTT or Bluetooth LE services. Each public connect method records the tub in
 * conn_tub and a transport code in conn_type, then calls a private connect routine. That routine
 * stores the tub's password in Settings, closes the other links, opens the chosen one and posts
 * the tub name. connectNext reuses the stored tub with the next code.
 */
package cas.com.br.controlecas.activities.tublist

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.ViewModel
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.services.bluetooth.BluetoothLEService
import cas.com.br.controlecas.services.mqtt.MqttService
import cas.com.br.controlecas.services.wifi.WifiService
import cas.com.br.controlecas.utils.NonNullLiveData
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import cas.com.br.controlecas.utils.constants.ConnectionState

class TubListViewModel: ViewModel() {

    val loading = NonNullLiveData<Boolean>()
    var inMain = false

    var conn_tub: Tub? = null
    /**
     * Transport code: 1 Wi-Fi, 2 MQTT, 3 Bluetooth LE; connect() opens Wi-Fi for 1 and MQTT for
     * any other value.
     */
    var conn_type = 0

    init {
        // Starts true only when there are favorited tubs.
        loading.value = Settings.favorited.isNotEmpty()
    }

    fun connectAny(tub: Tub, ssid: String) {
        conn_tub = tub
        // An ssid equal to the tub's own selects Wi-Fi (1); any other value selects MQTT (2).
        if (ssid == tub.ssid) { conn_type = 1 }
        else { conn_type = 2 }
        connect()
    }

    fun connectWifi(tub: Tub) {
        conn_tub = tub
        conn_type = 1
        connect()
    }

    fun connectRemote(tub: Tub) {
        conn_tub = tub
        conn_type = 2
        connect()
    }

    fun connectBle(tub: Tub): Boolean {
        conn_tub = tub
        conn_type = 3
        // Matches already discovered devices by name against the tub's bt_id and uses the first
        // one; false means none matched and only conn_tub and conn_type were changed.
        val matches = BluetoothLEService.mFoundTubDevices.filter { dev -> dev.name == tub.bt_id }
        if (matches.isEmpty()) return false
        else { connectBle(matches[0]); return true }
    }

    fun connectNext(): Boolean {
        // Steps 0 to 1 and 1 to 2; at 2 or above the code is kept, so a tub at 2 is retried over
        // MQTT and 3 also goes to MQTT in connect().
        if (conn_type < 2) conn_type++
        if (conn_type < 1) return false
        connect(); return true
    }

    private fun connect() {
        if (conn_tub == null) return
        Settings.tub_pswd1.value = conn_tub!!.tub_pswd1
        // Every link that is not already disconnected is closed first, so only the new transport
        // is active.
        if (WifiService.mState != ConnectionState.DISCONNECTED) WifiService.disconnect()
        if (MqttService.mState != ConnectionState.DISCONNECTED) MqttService.disconnect()
        if (BluetoothLEService.mState != ConnectionState.DISCONNECTED) BluetoothLEService.disconnect()
        if (conn_type == 1) {
            WifiService.connect(conn_tub!!.bt_id, conn_tub!!.ip)
        } else {
            val topic = Utils.getMqttId(conn_tub!!.mqtt_pub, conn_tub!!.mqtt_sub)
            MqttService.connect(conn_tub!!.bt_id, topic)
        }
        Settings.tub_name.postValue(conn_tub!!.tub_name)
    }

    private fun connectBle(device: BluetoothDevice) {
        if (conn_tub == null) return
        Settings.tub_pswd1.value = conn_tub!!.tub_pswd1
        // The Wi-Fi and MQTT links are torn down first, so only one transport is active at a time.
        if (WifiService.mState != ConnectionState.DISCONNECTED) WifiService.disconnect()
        if (MqttService.mState != ConnectionState.DISCONNECTED) MqttService.disconnect()
        Settings.tub_name.postValue(conn_tub!!.tub_name)
        BluetoothLEService.connect(device)
    }

}
