/*
 * Checks the notifications the app posts, along four paths. One is the full screen flow with the
 * remote tub, and another is direct calls to Notification.notify under each Settings state. A
 * third is Settings updates that trigger alerts, and the last is a Firebase push into a fresh
 * sandbox. Set-up resets the static state of Notification and Settings and fixes the music stream
 * at 3, so each sound test can check that the volume returns there once Robolectric's media player
 * has played the 1 s sound. PushTest runs apart so that nothing in its sandbox has touched
 * Settings before the push arrives.
 */
package cas.com.br.controlecas.notify

import android.app.Notification.EXTRA_TEXT
import android.app.Notification.EXTRA_TITLE
import android.app.NotificationManager
import android.media.AudioManager
import android.media.AudioManager.STREAM_MUSIC
import android.media.MediaPlayer
import android.os.Looper
import cas.com.br.controlecas.R
import cas.com.br.controlecas.activities.MainActivity
import cas.com.br.controlecas.activities.tublist.TubListActivity
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.remote.openListWithRemoteTub
import cas.com.br.controlecas.services.notification.FirebaseMessaging
import cas.com.br.controlecas.start.AppDriver
import cas.com.br.controlecas.start.World
import cas.com.br.controlecas.utils.Notification
import cas.com.br.controlecas.utils.Settings
import com.google.firebase.messaging.RemoteMessage
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private lateinit var driver: AppDriver
    private lateinit var nm: NotificationManager
    private lateinit var audio: AudioManager

    @Before fun setUp() {
        // Notification keeps the first context it is given: this run's application is the first.
        Notification::class.java.getDeclaredField("mContext").apply { isAccessible = true }.set(null, null)
        driver = AppDriver()
        Notification.it(driver.app)
        nm = driver.app.getSystemService(NotificationManager::class.java)
        nm.cancelAll()
        audio = driver.app.getSystemService(AudioManager::class.java)
        // 3 is the baseline that the sound checks expect the stream to return to.
        audio.setStreamVolume(STREAM_MUSIC, 3, 0)
        // The platform's part: the sound player can read the raw resource (a 1 s sound).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${driver.app.packageName}/${R.raw.water_message}"),
            ShadowMediaPlayer.MediaInfo(1000, 0))
        // Idling right after the reset lets the values it posts land now, not after the two
        // assignments that follow.
        Settings.resetAll()
        shadowOf(Looper.getMainLooper()).idle()
        // Both off: the app counts as closed and in-app notifications are disabled, the state the
        // suppression test starts from.
        Settings.openApp = false
        Settings.inAppNotif = false
    }

    @After fun tearDown() {
        driver.close()
        // Values Settings posted must land in this run: a LiveData whose post is dropped never posts again.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun titles() = shadowOf(nm).allNotifications.map { it.extras.getString(EXTRA_TITLE) }.toSet()
    /**
     * Two seconds of main-looper time outlast the 1 s sound registered in set-up, so its
     * completion and the volume restore run.
     */
    private fun soundEnds() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Whether notify posted (and said so); clears what was posted before. */
    private fun posts(remote: Boolean = false): Boolean {
        nm.cancelAll()
        // The result is true when notify suppressed the notification.
        val suppressed = Notification.notify("T", "B", R.drawable.ic_warm, R.color.iconHot, remote)
        // Since the manager was emptied just before, an empty manager means this call posted
        // nothing, and one notification means it posted.
        assertEquals(suppressed, shadowOf(nm).size() == 0)
        return !suppressed
    }

    @Test fun theTubAtTheSetTemperaturePostsANotificationWithItsSound() {
        World.tub.setValue("power", 1)
        World.tub.setValue("tempset", 36)
        World.tub.setValue("tempAgua", 30)
        // The lambda adds preferences before launch: in-app notifications on and volume 8.
        openListWithRemoteTub(driver) { putBoolean("APP_NOTIF", true); putInt("VOL_NOTIF", 8) }
        driver.click("cardtub_layout")
        // Waiting for the set point 36 to reach Settings makes sure the water temperature set next
        // is compared against it.
        assertTrue(driver.waitFor { driver.current is MainActivity && Settings.desr_temp.value == 36 })
        World.tub.setValue("tempAgua", 36)
        // Reaching the set point posts one notification and, with volume 8, raises the music
        // stream from 3 to 12 while the sound plays.
        assertTrue(driver.waitFor { shadowOf(nm).size() == 1 && audio.getStreamVolume(STREAM_MUSIC) == 12 })
        val n = shadowOf(nm).allNotifications[0]
        assertEquals("Temperatura desejada atingida", n.extras.getString(EXTRA_TITLE))
        assertEquals("A água já se encontra na temperatura desejada", n.extras.getString(EXTRA_TEXT))
        assertEquals(R.drawable.ic_warm, n.smallIcon.resId)
        assertEquals(driver.app.getColor(R.color.iconHot), n.color)
        driver.settle()
        soundEnds()
        // Once the sound has ended the stream is back at 3.
        assertEquals(3, audio.getStreamVolume(STREAM_MUSIC))
        driver.click("mqttdisconn_btn")
        assertTrue(driver.waitFor { driver.current is TubListActivity })
    }

    @Test fun suppressedWhileTheTubIsOffOrTheAppIsOpenWithoutInAppNotifications() {
        // Power 0 means the tub is off.
        Settings.power.value = 0
        assertFalse(posts())
        // A remote notification still posts while the tub is off, but not once the app is open.
        assertTrue(posts(remote = true))
        Settings.power.value = 1
        assertTrue(posts())
        Settings.openApp = true
        // With the app open and in-app notifications off, local and remote are both suppressed;
        // enabling in-app notifications lets them through.
        assertFalse(posts())
        assertFalse(posts(remote = true))
        Settings.inAppNotif = true
        assertTrue(posts())
    }

    @Test fun theSoundPlaysAtTheChosenVolumeThenTheVolumeIsRestored() {
        val players = ArrayList<MediaPlayer>()
        // Collects each player the app creates so its final state can be checked.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        Settings.power.value = 1
        Settings.volNotif = 7
        posts()
        // Volume 7 puts the stream at 10 during the sound; afterwards it is back at 3 and the
        // single player has reached END.
        assertEquals(10, audio.getStreamVolume(STREAM_MUSIC))
        soundEnds()
        assertEquals(3, audio.getStreamVolume(STREAM_MUSIC))
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.single()).state)
        // -1 leaves the stream untouched at 3.
        Settings.volNotif = -1
        posts()
        assertEquals(3, audio.getStreamVolume(STREAM_MUSIC))
    }

    @Test fun eachAlertFiresOnceAndANewSetPointReArmsTheTemperatureAlert() {
        Settings.power.value = 1
        Settings.updateSettings("tempset", 38)
        // Idling lets the set point posted by updateSettings land before the water temperature is
        // compared with it.
        shadowOf(Looper.getMainLooper()).idle()
        Settings.updateSettings("tempAgua", 38)
        Settings.updateSettings("nivel", 2)
        // Water at the set point and level 2 each post their alert.
        assertEquals(setOf("Temperatura desejada atingida", "Banheira em nível máximo"), titles())
        nm.cancelAll()
        Settings.updateSettings("tempAgua", 38)
        Settings.updateSettings("nivel", 2)
        // Repeating the same readings posts nothing: each alert fires once.
        assertEquals(0, shadowOf(nm).size())
        // Sending the set point again, even with the same value 38, re-arms only the temperature
        // alert; the level alert stays spent.
        Settings.updateSettings("tempset", 38)
        Settings.updateSettings("tempAgua", 38)
        assertEquals(setOf("Temperatura desejada atingida"), titles())
    }
}

/** Its own sandbox (another instrumentation key), so the push meets the app as FCM starts it: nothing has used Settings. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["cas.com.br.controlecas.services.notification"])
class PushTest {
    @Test fun aPushIntoAClosedAppNamesTheLocalTubWithThatMqttId() {
        val app = RuntimeEnvironment.getApplication()
        Realm.getDefaultInstance().executeTransaction {
            // The stored tub's topics begin with beef01, the id the first push carries.
            it.insert(Tub("CAS_77", mqtt_pub = "beef01_status", mqtt_sub = "beef01_comando", tub_name = "Spa do Sítio"))
        }
        // The service is built and created the way the system would create it, with no screen
        // started.
        val service = Robolectric.buildService(FirebaseMessaging::class.java).create().get()
        // FCM delivers on a worker thread, while the main thread has not yet run what was posted.
        fun push(about: String, mac: String) = Executors.newSingleThreadExecutor().submit {
            service.onMessageReceived(RemoteMessage.Builder("x@fcm.googleapis.com").setData(mapOf("about" to about, "mac" to mac)).build())
        }.get()
        push("TEMP", "beef01")
        // No stored tub matches this id.
        push("LEVEL", "0000aa")
        val titles = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getString(EXTRA_TITLE) }
        // The temperature title carries the stored tub's name, found through the push's mac; the
        // level title names no tub.
        assertEquals(setOf("Spa do Sítio na temperatura desejada", "Banheira no nível máximo"), titles.toSet())
    }
}
