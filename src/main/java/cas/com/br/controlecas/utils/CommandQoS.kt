/*
 * Keeps a table of sent commands keyed by message code and, while started, resends each one on a
 * timer until it is removed or grows too old. Senders register a command with addPendingCommmand,
 * and removePendingCommand ends its resends. A Timer thread reads both maps on each tick. startQoS
 * must run before anything is resent, and stopQoS cancels the timer and empties the tables.
 */
package cas.com.br.controlecas.utils

import android.util.Log
import cas.com.br.controlecas.services.bluetooth.BluetoothLEService
import cas.com.br.controlecas.services.wifi.WifiService
import cas.com.br.controlecas.utils.constants.ConnectionState
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap

object CommandQoS {

    private var mTimer: Timer? = null
    // Concurrent maps: commands are added from the sending threads while the timer thread reads them.
    private val cmd_bytes: MutableMap<String, ByteArray> = ConcurrentHashMap()
    private val cmd_time: MutableMap<String, Long> = ConcurrentHashMap()
    private var BASE_TIME: Long = 1000

    /**
     * Adding the same code again overwrites its bytes and restarts its age from now; an empty code
     * is ignored.
     */
    fun addPendingCommmand(m_code: String, cmd: ByteArray) {
        if (m_code.isEmpty()) return
        Log.v("RESENDING COMMAND", "ADDING PENDING COMMAND $m_code")
        cmd_bytes[m_code] = cmd
        cmd_time[m_code] = Date().time
    }

    fun removePendingCommand(m_code: String) {
        if (m_code.isEmpty()) return
        Log.v("RESENDING COMMAND", "REMOVING PENDING COMMAND $m_code")
        cmd_bytes.remove(m_code)
        cmd_time.remove(m_code)
    }

    /**
     * A second call while started does nothing, so BASE_TIME is chosen from the connection state
     * once per start and is not updated if the link changes later.
     */
    fun startQoS() {
        if (mTimer != null) return
        cmd_bytes.clear()
        cmd_time.clear()
        BASE_TIME = when {
            BluetoothLEService.mState == ConnectionState.CONNECTED -> 500
            WifiService.mState == ConnectionState.CONNECTED -> 800
            else -> 950
        }
        mTimer = Timer()
        // Resends pending commands older than BASE_TIME and drops them after 4.5 periods
        mTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val millis = Date().time
                // Iterates a snapshot, so entries added or removed during this pass do not affect
                // it.
                cmd_time.toMutableMap().forEach {
                    // Age is always measured from when the command was added, since resending does
                    // not update cmd_time; with BASE_TIME 500 a command is resent on each tick
                    // from age 500 until its age passes 2250, then dropped.
                    val dt = millis - it.value
                    val m_code = it.key
                    if (dt >= BASE_TIME) {
                        Log.v("RESENDING COMMAND", "CMD SENT $dt MILISECONDS AGO WITH MSG CODE $m_code")
                        Utils.sendRawCommand(cmd_bytes[m_code])
                    }
                    if (dt > BASE_TIME * 4.5) removePendingCommand(m_code)
                }
            }
        }, 0, BASE_TIME)
    }

    fun stopQoS() {
        mTimer?.purge()
        mTimer?.cancel()
        // Clearing the reference lets a later startQoS create a new timer.
        mTimer = null
        cmd_bytes.clear()
        cmd_time.clear()
    }

}
