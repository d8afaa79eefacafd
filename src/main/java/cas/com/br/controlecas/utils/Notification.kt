/*
 * Posts local warning notifications with a bundled sound, and manages Firebase topic subscriptions
 * for remote ones. A context must be supplied through the infix it before notify does anything.
 * notify checks Settings to decide whether to skip, then builds and posts the notification,
 * creating its channel on Android O and later. It then plays the sound at a level set from
 * Settings.volNotif, and controlVolume puts the user's media volume back once playback completes.
 */
package cas.com.br.controlecas.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import cas.com.br.controlecas.R
import com.google.firebase.messaging.FirebaseMessaging

object Notification {

    private var mContext: Context? = null
    private var mAudioManager: AudioManager? = null
    /** The user's media volume while a sound has it raised; null when nothing is to be restored. */
    private var mPrevVolume: Int? = null
    private var mMaxVolume: Int = 0

    private const val chName: String = "Warning"
    private const val chId = "ch_"
    private const val chDescription = "Warnings about tub status"

    /**
     * Only the first context is kept for the object's lifetime; later calls return this without
     * replacing it.
     */
    infix fun it(context: Context): Notification {
        mContext = mContext ?: context
        return this
    }

    fun subscribeToRemoteNotifications(topic: String) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                Log.d("FIREBASE", if (task.isSuccessful) "SUBSCRIBED TO $topic" else "ERROR ON SUBSCRIBING")
            }
    }

    fun unsubscribeToRemoteNotifications(topic: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
            .addOnCompleteListener { task ->
                Log.d("FIREBASE", if (task.isSuccessful) "UNSUBSCRIBED TO CAS_ALL" else "ERROR ON UNSUBSCRIBING")
            }
    }

    /**
     * Returns true when nothing is posted: there is no context yet, power is zero or below for a
     * local notification, or in-app notifications are off while the app is open. Returns false
     * after posting.
     */
    fun notify(title: String, body: String, icon: Int, color: Int, remote: Boolean = false): Boolean {
        if (mContext == null) return true
        if (Settings.power.value <= 0 && !remote) return true
        if (!Settings.inAppNotif && Settings.openApp) return true

        mAudioManager = mContext!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val channelId = chId + chName
        // The notification itself is silent because its sound comes from the MediaPlayer below.
        val notBuilder = NotificationCompat.Builder(mContext!!, channelId)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setSound(null)
            .setColor(mContext!!.getColor(color))
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the channel is built and registered on every call before posting,
            // because a notification whose channel id does not exist is not shown there.
            with (NotificationChannel(channelId, chName, NotificationManager.IMPORTANCE_HIGH)) channel@{
                description = chDescription
                enableVibration(true)
                enableLights(true)
                setShowBadge(true)
                with (mContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
                    createNotificationChannel(this@channel)
                }
            }
        }
        with (NotificationManagerCompat.from(mContext!!)) {
            // The icon resource doubles as the notification id, so a new notification with the
            // same icon replaces the one already shown.
            notify(icon, notBuilder.build())
            // Volume is raised before playback and restored only when the sound completes, and the
            // player is then released; if the player cannot be created, the raised volume stays.
            controlVolume(false)
            val msg = MediaPlayer.create(mContext!!, R.raw.water_message)
            msg?.start()
            msg?.setOnCompletionListener { controlVolume(true); it.release() }
        }
        return false
    }

    private fun controlVolume(reset: Boolean) {
        // A negative volNotif turns volume control off. mAudioManager is set only in notify, so
        // any call made before notify does nothing.
        if (Settings.volNotif < 0) return
        mAudioManager ?: return
        with(mAudioManager!!) {
            if (reset) {
                // Clearing the saved level makes the next sound save the current volume afresh.
                mPrevVolume?.let { setStreamVolume(AudioManager.STREAM_MUSIC, it, 0) }
                mPrevVolume = null
            } else {
                // A sound that starts while another has the volume raised keeps the saved volume.
                mPrevVolume = mPrevVolume ?: getStreamVolume(AudioManager.STREAM_MUSIC)
                mMaxVolume = getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                // Sets the volume to volNotif tenths of the stream maximum, using integer
                // division: volNotif 7 with a maximum of 15 gives 105 / 10 = 10.
                setStreamVolume(AudioManager.STREAM_MUSIC, (Settings.volNotif * mMaxVolume) / 10, 0)
            }
        }
    }
}
