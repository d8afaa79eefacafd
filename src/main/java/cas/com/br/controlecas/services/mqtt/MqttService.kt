/*
 * Links the app to a remote device through an MQTT broker, wrapping a Paho Android client in a
 * singleton. it() must run first with a context, which builds the client that connect() then
 * opens. On success, connect() derives per-device topics from the id, subscribes to the status
 * topic and records the device name in Settings. sendData() publishes bytes to the command topic,
 * and the listener parses incoming status lines into Settings. Each state change is broadcast
 * locally as a "CONN" intent.
 */
package cas.com.br.controlecas.services.mqtt

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import cas.com.br.controlecas.utils.constants.ConnectionState

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttMessageListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage

object MqttService {

    // MQTT
    private lateinit var mContext : Context
    private lateinit var mMqttClient : MqttAndroidClient
    private lateinit var mClient_id : String
    private var subscToken : IMqttToken ?= null
    private var mCmdTopic : String = ""
    private var mFbkTopic : String = ""
    var mRemoteTubnames : ArrayList<String> = ArrayList<String>()
    var mRemoteTubids : ArrayList<String> = ArrayList<String>()
    var mState = ConnectionState.DISCONNECTED


    /**
     * A null context keeps the earlier one; if none was ever set, the lateinit read throws. Each
     * call replaces the client with one under a newly generated id.
     */
    fun it(context : Context?) : MqttService {
        mContext = context ?: mContext
        initializeClient()
        return this
    }

    private fun initializeClient() {
        mClient_id = MqttClient.generateClientId()
        mMqttClient = MqttAndroidClient(mContext, System.getProperty("controlecas.mqtt.uri", "tcp://mqtt-broker.example"), mClient_id)
    }

    fun connect(tubname : String, tubid : String)
    {
        var options = MqttConnectOptions()
        // The broker's credentials come from the deployment's settings, not from the app's code.
        System.getProperty("controlecas.mqtt.user")?.let { options.userName = it }
        System.getProperty("controlecas.mqtt.password")?.let { options.password = it.toCharArray() }

        // A device id is already set: start over with a fresh client
        if(Settings.BTid.value.isNotEmpty())
            initializeClient()

        // CONNECTING is broadcast before the asynchronous connect starts, so listeners see it
        // before CONNECTED or FAILED.
        setRemoteStatus(ConnectionState.CONNECTING)
        Log.v("MQTT", "MQTT CONNECTING ON $tubname#$tubid")
        mMqttClient.connect(options).setActionCallback(object : IMqttActionListener{
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                Log.v("MQTT", "MQTT CONNECTION OK")
                setRemoteStatus(ConnectionState.CONNECTED)
                // Topics come from the id: tubid "A1" gives "A1_status" for feedback and
                // "A1_comando" for commands.
                mFbkTopic = "${tubid}_status"
                mCmdTopic = "${tubid}_comando"
                Settings.BTid.postValue(tubname)
                // Subscribes at QoS 0, and every message on the status topic is routed to
                // mqttListener.
                subscToken =  mMqttClient.subscribe(mFbkTopic, 0, mqttListener)
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                Log.v("MQTT", "MQTT CONNECTION FAILURE")
                setRemoteStatus(ConnectionState.FAILED)
            }

        })
    }

    fun disconnect() {
        // The state turns DISCONNECTED before the broker answers, and BTid is cleared on both
        // success and failure.
        setRemoteStatus(ConnectionState.DISCONNECTED)
        mMqttClient.disconnect().setActionCallback(object : IMqttActionListener{
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                Log.v("MQTT", "DISCONNECTED SUCESSFULLY")
                Settings.BTid.postValue("")
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                Log.v("MQTT", "DISCONNECTED FAILED")
                Settings.BTid.postValue("")
            }

        })
    }

    fun sendData(message : ByteArray) {
        // When the client is not connected, the message is not published and a disconnect runs
        // instead.
        if(mMqttClient.isConnected)
            mMqttClient.publish(mCmdTopic, MqttMessage(message))
        else disconnect()
    }

    private val mqttListener = object : IMqttMessageListener
    {

        override fun messageArrived(topic: String?, message: MqttMessage) {

            // Messages on any other topic are ignored. A payload may hold several
            // newline-separated lines, each parsed into a key at index 0 and a value at index 1.
            if (topic == mFbkTopic) {
                for (data in String(message.payload).trim().split("\n")) {
                    val received = Utils.getFeedbackData(data)

                    if (received[0] != "UNKNOWN_COMMAND") {
                        // Values that parse as integers are stored as Int; any other value throws
                        // NumberFormatException and falls back to string storage below.
                        try {
                            // A msg_num code is text even when it reads as a number (e.g. "42").
                            if (received[0] == "msg_num") Settings.updateStrSettings(received[0], received[1])
                            else Settings.updateSettings(received[0], received[1].toInt())
                        } catch (e: NumberFormatException) {
                            Settings.updateStrSettings(received[0], received[1])
                        }
                    }
                }
            }
        }
    }

    internal fun setRemoteStatus(newStatus: ConnectionState) {
        // Repeating the current state sends no broadcast.
        if (newStatus == mState) return

        val intent = Intent("CONN")
        // The extras carry enum ordinals, not names. mState is updated only after sending, so
        // OLD_ST holds the previous state.
        intent.putExtra("ST", newStatus.ordinal)
        intent.putExtra("OLD_ST", mState.ordinal)
        intent.putExtra("TYPE", 2)

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)

        mState = newStatus
    }
}
