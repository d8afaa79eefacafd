package cas.com.br.controlecas.start

import android.content.DialogInterface
import android.media.AudioManager
import cas.com.br.controlecas.R
import cas.com.br.controlecas.services.notification.FirebaseMessaging
import cas.com.br.controlecas.services.ota.OTAService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors
import kotlin.system.exitProcess

/**
 * The app's start on this machine: `bash tools/start.sh`. Starts the stand-ins the
 * app talks to, launches the app under Robolectric through its launcher intent, prints what the
 * screen shows, then works the screen with the commands read from standard input (one a line:
 * type ID TEXT, click ID|TEXT, longclick ID|TEXT, menu ID, dialog yes|no, scan TEXT, set ID VALUE, back,
 * wait MS, show; and the outside world's part: panel, tub KEY VALUE, unanswered N, backend off|on,
 * push ABOUT MAC, ota), printing the screen after each; at the end of the input it stops everything it started.
 * Robolectric's sandbox is only had through its JUnit runner, so main() runs StartApp through it.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(StartApp::class.java)
        result.failures.forEach { println(it.trace) }
        // Exit code 1 on failure. exitProcess also ends any threads the run left running.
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
        println("the tub's QR code: ${World.qrCode("Spa")}")
        val driver = AppDriver()
        // The phone is joined to the Wi-Fi network whose SSID the tub holds.
        driver.phoneOnWifi(World.tub.get("ssid"))
        driver.phoneBluetoothOn()
        driver.addSound(R.raw.water_message)
        // Volume 5, with flags 0 so no volume UI is shown. Sounds then report "5/max" as their
        // starting volume.
        driver.app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        try {
            driver.launch()
            println(driver.screen())
            val input = System.`in`.bufferedReader()
            while (true) {
                // The end of input (null) ends the loop, and the finally block then stops
                // everything.
                val line = input.readLine()?.trim() ?: break
                if (line.isEmpty() || line.startsWith("#")) continue
                println("> $line")
                // Appending "" pads one-word lines: "back" gives arg "". "type email_txt a b"
                // gives cmd "type", word "email_txt" and rest "a b".
                val (cmd, arg) = (line.split(" ", limit = 2) + "").let { it[0] to it[1] }
                // The first word of the argument and the rest, for the commands that take two.
                val (word, rest) = (arg.split(" ", limit = 2) + "").let { it[0] to it[1] }
                try {
                    when (cmd) {
                        "type" -> driver.type(word, rest)
                        "click" -> driver.click(arg)
                        "longclick" -> driver.longClick(arg)
                        "menu" -> driver.menu(arg)
                        "dialog" -> driver.dialogButton(if (arg == "no") DialogInterface.BUTTON_NEGATIVE else DialogInterface.BUTTON_POSITIVE)
                        "scan" -> driver.scan(arg)
                        "back" -> driver.back()
                        "wait" -> driver.settle(arg.toLong())
                        "show" -> {}
                        "panel" -> println("the tub's panel shows the password ${World.tub.pressPanelButtons()}")
                        "tub" -> World.tub.setValue(word, rest)
                        "push" -> push(driver, word, rest)
                        "ota" -> ota(driver)
                        "set" -> driver.set(word, rest)
                        "unanswered" -> World.tub.leaveUnanswered(arg.toInt())
                        "backend" -> World.backend.setFailing(arg == "off")
                        else -> println("unknown command: $cmd")
                    }
                    // Each command is followed by one second for the app to react before the
                    // screen is printed.
                    driver.settle(1000)
                } catch (e: Exception) {
                    // A failed command is printed, and the loop reads the next line.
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

    /**
     * Created once, on the first push, on the test's main thread.
     */
    private val messaging by lazy { Robolectric.buildService(FirebaseMessaging::class.java).create().get() }

    /** FCM's part: a data message {about, mac} handed to the app's messaging service on a worker thread. */
    private fun push(driver: AppDriver, about: String, mac: String) {
        val message = RemoteMessage.Builder("${driver.app.packageName}@fcm.googleapis.com").setData(mapOf("about" to about, "mac" to mac)).build()
        val service = messaging // made on the main thread, as the platform makes services
        // get blocks until onMessageReceived returns. An exception thrown there comes back wrapped
        // in ExecutionException.
        Executors.newSingleThreadExecutor().run { try { submit { service.onMessageReceived(message) }.get() } finally { shutdown() } }
    }

    /** A caller's OTAService.startOTAupdate, and what the tub's OTA page then received. */
    private fun ota(driver: AppDriver) {
        // Uploads are counted first, so an earlier upload is not taken for this one.
        val before = World.ota.uploads()
        OTAService.startOTAupdate(driver.app)
        if (driver.waitFor(30000) { World.ota.uploads() > before }) {
            println("the tub's OTA page received ${World.ota.fileName()} (${World.ota.fileBytes().size} bytes)")
        } else println("the tub's OTA page received nothing")
    }
}
