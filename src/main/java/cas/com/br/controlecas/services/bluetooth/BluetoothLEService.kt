/*
 * Finds nearby Bluetooth LE devices whose names start with "CAS_", connects to one over GATT, and
 * exchanges commands and feedback with it. scanLeDevice registers a discovery receiver and starts
 * discovery. The receiver collects matching devices and tracks the one with the strongest signal.
 * connect opens GATT with a timeout. A successful connection requests an MTU, which triggers
 * service discovery, which writes the notification descriptor; only that write's success reports
 * CONNECTED. Every state change goes out as a local "CONN" broadcast, outgoing commands drain from
 * a queue one write at a time, and notifications update Settings. it(activity) must be called
 * before anything that touches mActivity.
 */
package cas.com.br.controlecas.services.bluetooth

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import cas.com.br.controlecas.utils.constants.BLEDefs
import cas.com.br.controlecas.utils.constants.ConnectionState

import java.util.Collections

/**
 * Being a singleton, one scan state and one GATT connection are shared by all callers, and the
 * object itself is the callback passed to connectGatt.
 */
object BluetoothLEService : BluetoothGattCallback() {
    /**
     * Read by the scan receiver, connect, stateChanged and the permission check; reading it before
     * it() has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity


    //Privates
    private var mConnGatt: BluetoothGatt? = null
    /**
     * Handler() with no Looper binds to the current thread's looper, so the object must first be
     * touched on a thread that has one, or initialisation throws.
     */
    private val mScanHandler = Handler()
    private val mConnectHandler = Handler()
    private val mCmdQueue: MutableList<ByteArray> = Collections.synchronizedList(ArrayList())
    private val mWritingHandler = Handler()
    private val mReceivingHandler = Handler()


    /**
     * True from the moment a write is issued until onCharacteristicWrite or the 150 ms fallback
     * clears it; enqueueData checks it so it does not start a second drain.
     */
    private var mWriting = false
    val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    var mConnTubDevice: BluetoothDevice? = null
    /**
     * Parallel to mFoundTubNames: the same index refers to the same device, since both are always
     * cleared and appended together.
     */
    val mFoundTubDevices: ArrayList<BluetoothDevice> = ArrayList()
    val mFoundTubNames: ArrayList<String> = ArrayList()

    /**
     * Holds the last state broadcast, which stateChanged reports as OLD_ST before replacing it.
     */
    var mState: ConnectionState = ConnectionState.DISCONNECTED
    var mNearestDevice: BluetoothDevice? = null
    /**
     * Sits below the readings the adapter reports, so the first matching device always becomes the
     * nearest.
     */
    var mNearestRssi: Int = -999
    /** The application the discovery receiver is registered with, so each scan does not add another. */
    private var mReceiverContext: Context? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    // Each found device removes the 8-second cancel timer posted by scanLeDevice,
                    // so after the first result that timer no longer ends discovery.
                    mScanHandler.removeCallbacksAndMessages(null)
                    val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    val deviceName = device.name
                    // Only LE-only devices pass; dual-mode devices are skipped even when their
                    // name matches.
                    if (device.type == BluetoothDevice.DEVICE_TYPE_LE) {
                        if (deviceName != null) {
                            if (deviceName.startsWith("CAS_")) {
                                val rssi: Short =
                                        intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
                                // A weaker reading replaces the nearest only when it comes from
                                // the same-named device, refreshing its value; an equal or
                                // stronger reading always takes over. Example: CAS_A is nearest at
                                // -60, so CAS_B at -70 is ignored. CAS_A then reads -75 and drops
                                // to -75, so CAS_B at -70 now takes over.
                                if (rssi < mNearestRssi) {
                                    if (device.name == mNearestDevice?.name) {
                                        mNearestRssi = rssi.toInt()
                                        mNearestDevice = device
                                    }
                                } else {
                                    mNearestRssi = rssi.toInt()
                                    mNearestDevice = device
                                }
                                // BluetoothDevice equality compares addresses, so each device is
                                // listed and announced with "FBLE" once per scan.
                                if (!mFoundTubDevices.contains(device)) {
                                    mFoundTubDevices.add(device)
                                    mFoundTubNames.add(device.name)
                                    LocalBroadcastManager
                                            .getInstance(mActivity)
                                            .sendBroadcast(Intent("FBLE"))
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * A null argument keeps the previous activity. Passing null before any activity has been set
     * throws, because the fallback reads the uninitialised property.
     */
    fun it(activity: Activity?): BluetoothLEService {
        mActivity = activity ?: mActivity
        return this
    }

    fun cancelScan(): Boolean {
        mScanHandler.removeCallbacksAndMessages(null)
        return adapter.cancelDiscovery()
    }

    /**
     * The receiver is registered only when the application context differs from the one it was
     * last registered with, so repeated scans do not stack registrations. The method returns
     * startDiscovery's result.
     */
    fun scanLeDevice(): Boolean {
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        if (mReceiverContext !== mActivity.applicationContext) {
            mActivity.applicationContext.registerReceiver(BluetoothLEService.receiver, filter)
            mReceiverContext = mActivity.applicationContext
        }
        if (adapter.isDiscovering) {
            adapter.cancelDiscovery()
        }
        mFoundTubDevices.clear()
        mFoundTubNames.clear()
        mNearestDevice = null
        mNearestRssi = -999
        // The connected device is seeded first so it stays listed; because contains then finds it,
        // it never triggers an "FBLE" broadcast.
        if (mConnTubDevice != null) {
            mFoundTubNames.add(mConnTubDevice!!.name)
            mFoundTubDevices.add(mConnTubDevice!!)
        }
        mScanHandler.removeCallbacksAndMessages(null)
        mScanHandler.postDelayed({
            cancelScan()
        }, 8000)
        return adapter.startDiscovery()
    }

    /**
     * Broadcasts CONNECTING, then arms a 5.1 s timer that closes the GATT and reports FAILED
     * unless onConnectionStateChange clears the timer first.
     */
    fun connect(device: BluetoothDevice) {
        stateChanged(ConnectionState.CONNECTING)
        val gatt = device.connectGatt(mActivity, false, this)
        Log.v("BLE", "BLE CONNECTING... (timer fired)")
        mConnectHandler.postDelayed({
            Log.v("BLE", "BLE CONNECTION TIMEOUT ACHIEVED (timer ends)")
            gatt?.close()
            stateChanged(ConnectionState.FAILED)
        }, 5100)
    }

    fun connectNearestTub() {
        mNearestDevice?.let {
            connect(it)
        }
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        Log.v("BLE", "BLE CONNECTION STATE CHANGED (timer cleaning)")
        // Any callback stops the connect timeout, including a failing one.
        mConnectHandler.removeCallbacksAndMessages(null)
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.v("BLE", "BLE GATT ENDS WITH NO SUCCESS")
            // Keeps the failing GATT so the disconnect() below can close it. Listeners see FAILED,
            // then DISCONNECTED with OLD_ST set to FAILED.
            if (mConnGatt == null) mConnGatt = gatt
            mConnTubDevice = null
            Settings.BTid.postValue("")
            stateChanged(ConnectionState.FAILED)
            disconnect()
            return
        }
        Log.v("BLE", "BLE NEW STATE: $newState")
        when (newState) {
            // The link is not reported as CONNECTED here; setup continues in onMtuChanged after
            // the MTU request.
            BluetoothProfile.STATE_CONNECTED -> gatt?.let {
                Log.v("BLE", "BLE WILL FINISH CONNECTING")
                mConnGatt = gatt
                gatt.requestMtu(80)
            }
            BluetoothProfile.STATE_DISCONNECTED -> {
                mConnTubDevice = null
                Settings.BTid.postValue("")
                Log.v("BLE", "BLE WILL DISCONNECT")
                gatt?.close()
                mConnGatt = null
                stateChanged(ConnectionState.DISCONNECTED)
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Sends the new and previous states as enum ordinals, then updates mState. Example: CONNECTING
     * to CONNECTED sends ST=CONNECTED.ordinal and OLD_ST=CONNECTING.ordinal.
     */
    private fun stateChanged(newState: ConnectionState) {
        val intent = Intent("CONN")
        intent.putExtra("ST", newState.ordinal)
        intent.putExtra("OLD_ST", mState.ordinal)
        intent.putExtra("TYPE", 0)
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent)
        mState = newState
    }

    /**
     * Runs whatever the MTU status is: it starts service discovery and publishes the device name
     * through Settings.BTid.
     */
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        gatt?.let {
            it.discoverServices()
            mConnTubDevice = it.device
            Settings.BTid.postValue(it.device.name)
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        if (gatt != null) {
            if (mConnGatt == null) {
                mConnGatt = gatt
            }
            // A missing service or characteristic makes these calls throw, which drops the link.
            // The notification result arrives in onDescriptorWrite.
            try {
                val characteristic: BluetoothGattCharacteristic =
                        gatt.getService(BLEDefs.BLE_SERVICE).getCharacteristic(BLEDefs.BLE_READ)
                gatt.setCharacteristicNotification(characteristic, true)
                val descriptor: BluetoothGattDescriptor = characteristic.getDescriptor(BLEDefs.BLE_NOTIFY)
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                gatt.writeDescriptor(descriptor)
            } catch (e: Exception) {
                disconnect()
            }

        }
        super.onServicesDiscovered(gatt, status)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        // Without notifications the tub's feedback never arrives, so the link is dropped as failed.
        if (status == BluetoothGatt.GATT_SUCCESS) stateChanged(ConnectionState.CONNECTED)
        else { stateChanged(ConnectionState.FAILED); disconnect() }
        super.onDescriptorWrite(gatt, descriptor, status)
    }

    /**
     * Cancels the 150 ms fallback and sends the next queued command. The status is not checked, so
     * a command whose write failed is not resent.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        mWritingHandler.removeCallbacksAndMessages(null)
        mWriting = false
        sendData()
        super.onCharacteristicWrite(gatt, characteristic, status)
    }

    /**
     * Sends at most one queued command per call, taking the oldest first. A write is considered
     * finished either by onCharacteristicWrite or by the 150 ms fallback timer, whichever comes
     * first; both clear mWriting and call this again, so the queue drains one packet at a time. A
     * refused write (another one still pending) puts its command back at the head, to be tried again.
     */
    private fun sendData() {
        if (mCmdQueue.isNotEmpty() && mConnGatt != null) {
            try {
                val characteristic: BluetoothGattCharacteristic =
                        mConnGatt!!.getService(BLEDefs.BLE_SERVICE).getCharacteristic(BLEDefs.BLE_WRITE)
                characteristic.value = mCmdQueue.removeAt(0)
                if (!mConnGatt!!.writeCharacteristic(characteristic)) mCmdQueue.add(0, characteristic.value)
                mWriting = true
                mWritingHandler.postDelayed({
                    mWriting = false
                    sendData()
                }, 150)
            } catch (e: Exception) {
                // A failure such as a missing service drops the link, and disconnect() also
                // empties the queue.
                disconnect()
            }
        }
    }

    /**
     * A drain starts only when this command is the only one queued and no write is in flight;
     * otherwise the running chain picks it up. Example: three quick calls schedule one drain, and
     * the other two commands wait in the queue.
     */
    fun enqueueData(command: ByteArray) {
        mCmdQueue.add(command)

        if (!mWriting && mCmdQueue.size == 1) {
            try {
                Handler().postDelayed({ sendData() }, 150)
            } catch (e: RuntimeException) {
                // Handler() throws on a thread without a Looper, so in that case the send happens
                // at once.
                sendData()
            }
        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        // Each notification is decoded as UTF-8 text. The first element is the setting key and the
        // second its value, stored as an Int when it parses and otherwise as a string; a msg_num
        // code is text even when it reads as a number (e.g. "42").
        val received: Array<String> = Utils.getFeedbackData(String(characteristic!!.value, Charsets.UTF_8))
        Log.v("FEEDBACK.............", " ${received[0]}~~~${received[1]}")
        // Replies marked UNKNOWN_COMMAND change no setting.
        if (received[0] != "UNKNOWN_COMMAND") {
            try {
                if (received[0] == "msg_num") Settings.updateStrSettings(received[0], received[1])
                else Settings.updateSettings(received[0], received[1].toInt())
            } catch (e: NumberFormatException) {
                Settings.updateStrSettings(received[0], received[1])
            }
            super.onCharacteristicChanged(gatt, characteristic)
        }
    }

    /**
     * Clearing the queue and nulling mConnGatt leaves a pending fallback timer's sendData with
     * nothing to do. DISCONNECTED is broadcast even when no link existed.
     */
    fun disconnect() {
        mConnGatt?.disconnect()
        stateChanged(ConnectionState.DISCONNECTED)
        mCmdQueue.clear()
        mWriting = false
        Settings.BTid.postValue("")
        mConnTubDevice = null
        mConnGatt?.close()
        mConnGatt = null
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it asks for it, behind
     * an explanatory dialog when the system advises one, and returns false; request code 2
     * identifies the answer in the activity's permission result.
     */
    fun checkLocationPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder(mActivity)
                        .setTitle("Permissão necessária")
                        .setMessage("A banheira utiliza da tecnologia Bluetooth Low Energy para fins de comunicação somente. No entanto, é necessária a permissão de localização dado que a tecnologia pode ser utilizada para este fim. Sem esta permissão, o aplicativo não funcionará.")
                        .setPositiveButton("OK") { _, _ ->
                            // Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(mActivity,
                                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                    2)
                        }
                        .create()
                        .show()
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(mActivity,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        2)
            }
            false
        } else {
            true
        }
    }
}
