package cas.com.br.controlecas.start

import cas.com.br.controlecas.models.Tub
import standin.backend.BackendStandIn
import standin.tub.Broker
import standin.tub.TubBleRadio
import standin.tub.TubMqttLink
import standin.tub.TubOtaServer
import standin.tub.TubStandIn
import standin.tub.TubWifiServer

/**
 * The outside world of the app on this machine, for the start and the tests: the back-end stand-in,
 * a tub stand-in reachable over Wi-Fi (port 5000 at a loopback address, its `ip`), its OTA page, an
 * MQTT broker with the tub on it. Each is started on first use, and the setting the app reads for
 * it (a system property) then points at it. The app reads the back-end URL once, so one world serves
 * a whole run.
 */
object World {
    /** Each world in the process gets its own loopback address for its tub. */
    val tubIp: String by lazy {
        val n = Integer.getInteger("controlecas.worlds", 0)
        System.setProperty("controlecas.worlds", (n + 1).toString())
        "127.0.0.${2 + n}"
    }
    val backend: BackendStandIn by lazy {
        BackendStandIn(0).apply {
            // The URL is published only after start(), so the app never reads an address whose
            // server is not running yet.
            start(); System.setProperty("controlecas.backend.url", baseUrl())
            // What the back end knows of a tub's presence: the broker's connected clients.
            setPresence { id -> brokerStarted.isInitialized() && broker.isConnected(TubMqttLink.clientId(id)) }
        }
    }
    val tub: TubStandIn by lazy { TubStandIn("CAS_1A2B", tubIp, "a1b2c3d4e5f6", "kP7x2q") }
    val wifi: TubWifiServer by lazy { TubWifiServer(tub, tubIp).apply { start() } }
    /** The tub's Bluetooth LE side, advertised to the phone's discovery as its btId. */
    val ble: TubBleRadio by lazy { TubBleRadio(tub, bleAddress).apply { start() } }
    const val bleAddress = "C4:4F:33:1A:2B:01"
    val ota: TubOtaServer by lazy {
        TubOtaServer(tubIp, 0).apply { start(); System.setProperty("controlecas.ota.url", url()) }
    }
    /**
     * Kept as a Lazy rather than only delegated, so the presence check can ask isInitialized()
     * without starting a broker.
     */
    private val brokerStarted = lazy { Broker(0).apply { start(); System.setProperty("controlecas.mqtt.uri", uri()) } }
    val broker: Broker by brokerStarted
    val mqtt: TubMqttLink by lazy { TubMqttLink(tub, broker.uri()).apply { start() } }

    /** What the tub's QR code carries, as a phone's Settings tab shows it, with the name given there. */
    fun qrCode(name: String) = Tub(tub.btId(), tub.get("senha01"), wifi_state = tub.getInt("estadoWifi"), ip = tubIp,
        ssid = tub.get("ssid"), mqtt_state = tub.getInt("mqttStatus"), mqtt_pub = tub.get("mqttPUB"),
        mqtt_sub = tub.get("mqttSUB"), tub_name = name, pswd = tub.get("passwd")).toString()

    /**
     * Reading each property is what starts it. Touching mqtt starts broker too, and wifi starts
     * tub.
     */
    fun startAll() { backend; wifi; ota; broker; mqtt }

    /**
     * Reading a property here starts it if it never ran, so anything left unstarted is started and
     * then stopped.
     */
    fun stopAll() { mqtt.stop(); broker.stop(); ota.stop(); wifi.stop(); backend.stop() }
}
