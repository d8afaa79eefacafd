package cas.com.br.controlecas.start

import android.content.DialogInterface
import cas.com.br.controlecas.models.Tub
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/**
 * The app's start on this machine: `bash tools/start.sh`. Starts the stand-ins the
 * app talks to, launches the app under Robolectric through its launcher intent, prints what the
 * screen shows, then works the screen with the commands read from standard input (one a line:
 * type ID TEXT, click ID|TEXT, longclick ID|TEXT, menu ID, dialog yes|no, scan TEXT, back, wait MS,
 * show), printing the screen after each; at the end of the input it stops everything it started.
 * Robolectric's sandbox is only had through its JUnit runner, so main() runs StartApp through it.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(StartApp::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun run() {
        World.startAll()
        World.ble
        // One account to try the app with; others are made through the register screen.
        World.backend.addUser("Maria", "maria@example.com", "segredo1")
        println("back end: ${World.backend.baseUrl()}  tub ${World.tub.btId()}: Wi-Fi ${World.tubIp}:5000, " +
                "OTA ${World.ota.url()}, MQTT ${World.broker.uri()}, Bluetooth LE")
        // What the tub's QR code carries, as another phone's Settings tab shows it (for `scan`).
        val qr = Tub(World.tub.btId(), World.tub.get("senha01"), wifi_state = World.tub.getInt("estadoWifi"),
            ip = World.tubIp, ssid = World.tub.get("ssid"), mqtt_state = World.tub.getInt("mqttStatus"),
            mqtt_pub = World.tub.get("mqttPUB"), mqtt_sub = World.tub.get("mqttSUB"), tub_name = "Spa", pswd = World.tub.get("passwd"))
        println("the tub's QR code: $qr")
        val driver = AppDriver()
        driver.phoneOnWifi(World.tub.get("ssid"))
        driver.phoneBluetoothOn()
        try {
            driver.launch()
            println(driver.screen())
            val input = System.`in`.bufferedReader()
            while (true) {
                val line = input.readLine()?.trim() ?: break
                if (line.isEmpty() || line.startsWith("#")) continue
                println("> $line")
                val (cmd, arg) = (line.split(" ", limit = 2) + "").let { it[0] to it[1] }
                try {
                    when (cmd) {
                        "type" -> arg.split(" ", limit = 2).let { driver.type(it[0], it.getOrElse(1) { "" }) }
                        "click" -> driver.click(arg)
                        "longclick" -> driver.longClick(arg)
                        "menu" -> driver.menu(arg)
                        "dialog" -> driver.dialogButton(if (arg == "no") DialogInterface.BUTTON_NEGATIVE else DialogInterface.BUTTON_POSITIVE)
                        "scan" -> driver.scan(arg)
                        "back" -> driver.back()
                        "wait" -> driver.settle(arg.toLong())
                        "show" -> {}
                        else -> println("unknown command: $cmd")
                    }
                    driver.settle(1000)
                } catch (e: Exception) {
                    println("failed: $e")
                }
                println(driver.screen())
            }
        } finally {
            driver.close()
            World.ble.stop()
            World.stopAll()
        }
    }
}
