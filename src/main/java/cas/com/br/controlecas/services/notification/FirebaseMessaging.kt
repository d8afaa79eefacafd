/*
 * Turns incoming push data messages into local notifications about a tub. A message needs both an
 * "about" and a "mac" data key. The "mac" value picks the stored Tub whose id from Utils.getMqttId
 * matches it. The "about" value chooses which notification, if any, is shown. The Realm instance
 * is opened, read from and closed before any notification is built, so only the tub name outlives
 * it. Settings.init and Notification.it are then called on every handled message before any
 * Notification.notify call.
 */
package cas.com.br.controlecas.services.notification

import android.content.Context
import android.util.Log

import cas.com.br.controlecas.R
import cas.com.br.controlecas.database.RealmDB
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.utils.Notification
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.realm.Realm

class FirebaseMessaging: FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        Log.d("FIREBASE", "From: ${remoteMessage.from}")

        // A message with only a notification payload skips this whole block, so it is never logged
        // and produces no local notification.
        if (remoteMessage.data.isNotEmpty()){
            Log.d("FIREBASE", "Message data payload: " + remoteMessage.data)
            // Both keys are required; for example {"about":"LEVEL"} without "mac" returns here
            // silently.
            val about = remoteMessage.data["about"] ?: return
            val mac = remoteMessage.data["mac"] ?: return

            var realm: Realm = RealmDB.getSecondaryInstance(applicationContext)
            // Scans every stored Tub and keeps the first match, so tubs sharing an id resolve to
            // the first one found; no match leaves mTub null.
            val mTub = realm.where(Tub::class.java)?.findAll()?.firstOrNull{
                Utils.getMqttId(it.mqtt_pub, it.mqtt_sub) == mac
            }

            // The name is copied out before realm.close(), since Realm-managed objects cannot be
            // read after their instance is closed.
            val tubName = mTub?.tub_name ?: "Banheira"

            realm.close()
            scheduleJob()


            // Check if message contains a notification payload.
            remoteMessage.notification?.let {
                Log.d("FIREBASE", "Message Notification Body: ${it.body}")
            }

            Settings.init(this)
            Notification.it(this)

            // The comparison is exact and case-sensitive; any "about" other than "LEVEL" or "TEMP"
            // shows nothing.
            if (about == "LEVEL") {
                Notification.notify(
                    "$tubName no nível máximo",
                    "Tudo pronto para o início de um banho",
                    R.drawable.ic_water_input, R.color.iconIce, true
                )
            }

            if (about == "TEMP") {
                Notification.notify(
                    "$tubName na temperatura desejada",
                    "A água já se encontra na temperatura desejada",
                    R.drawable.ic_warm, R.color.iconHot, true
                )
            }
        }
    }

    private fun scheduleJob() {
    }

    private fun handleNow() {
        Log.d("FIREBASE", "Short lived task is done.")
    }

}
