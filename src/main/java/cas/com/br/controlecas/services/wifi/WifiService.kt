/*
 * Keeps one TCP link to port 5000 at a stored IP address, reads colon-to-semicolon framed text
 * messages into Settings and writes commands out as lines. connect stores the address and starts a
 * WifiThread, whose loop opens the socket; once it connects, the thread sets up the reader, the
 * writer and a keep-alive timer, then blocks reading until the link drops. Each drop closes the
 * socket and counts toward a limit; past that limit the state becomes FAILED and the loop stops.
 * State changes go out as local broadcasts, so it(context) must have stored a Context before
 * connect runs. sendData writes only while CONNECTED and otherwise tears the link down.
 */
package cas.com.br.controlecas.services.wifi

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils
import cas.com.br.controlecas.utils.constants.ConnectionState
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Timer
import java.util.TimerTask

object WifiService
{

    private const val mWifiPort = 5000;
    private var mWifiAddress = "";
    // Counts exceptions caught in run; only interrupt resets it, so a successful connection does
    // not clear it.
    private var nConn = 0

    //region BASE VARS

    private lateinit var mContext : Context;
    private var mThread : Thread? = null;
    // Shared by run and interrupt; clearing it ends the outer loop after the current pass.
    private var loop = true;
    // Last state broadcast by setWifiStatus; the reconnect branch and sendData decide on it.
    var mState : ConnectionState = ConnectionState.DISCONNECTED;

    //endregion

    //region WIFI VARS
    private var mSocket : Socket? = null
    private var mBufferIn : BufferedReader? = null
    private var mBufferOut : PrintWriter? = null

    // Goes up on each keep-alive tick and back to 0 on any recognised incoming message.
    private var keepAliveCounter = 0;
    // Replaced on each connection, because a cancelled java.util.Timer cannot be scheduled again.
    private var keepAliveTimer = Timer();
    //endregion

    //region CLASS THREAD

    fun it( context : Context? ) : WifiService
    {
        // A null context keeps the stored one; if none was stored yet, reading the lateinit field
        // throws.
        mContext = context ?: mContext;
        return this;
    }

    fun connect( tubname : String, ip: String)
    {
        Settings.BTid.postValue(tubname);

        mWifiAddress = ip;
        Log.v("WIFI", "WIFI WILL START CONNECTION THREAD");

        // mThread is overwritten without stopping the thread it held.
        mThread = WifiThread()
        mThread?.start();
    }

    fun disconnect()
    {
        mThread?.interrupt();
    }

    class WifiThread() : Thread()
    {
        /**
         * Stops the keep-alive timer, broadcasts DISCONNECTED, ends the run loop and closes the
         * socket, so a read blocked on it returns with an exception.
         */
        override fun interrupt()
        {
            keepAliveTimer.purge();
            keepAliveTimer.cancel();
            keepAliveCounter = 0
            setWifiStatus( ConnectionState.DISCONNECTED);
            loop = false;
            mSocket?.close();
            super.interrupt();
            // Resets the failure count so a later connect starts with a full set of attempts.
            nConn = 0
            // Clears the name that connect posted.
            Settings.BTid.postValue("");
            Log.v("WIFI", "WIFI INTERRUPTED");
        }

        override fun run()
        {
            // Set at each start so a thread begun after an interrupt loops again.
            loop = true;
            while (loop)
            {
                try
                {
                    if( mSocket == null )
                    {
                        // With no address, each pass only reports DISCONNECTED and the loop spins
                        // without trying to connect.
                        if (mWifiAddress.isNotEmpty())
                        {
                            setWifiStatus(ConnectionState.CONNECTING)

                            Log.v("WIFI", "WIFI CONNECTING ON ${mWifiAddress}:$mWifiPort");
                            mSocket?.close()
                            mSocket = Socket()
                            // Times out after 2500 ms; a timeout or refusal throws into the catch,
                            // and on success the next pass takes the connected branch.
                            mSocket?.connect(InetSocketAddress(mWifiAddress, mWifiPort), 2500)
                        }
                        else
                            setWifiStatus(ConnectionState.DISCONNECTED);
                    }
                    else if ( mSocket?.isConnected != true )
                    {
                        // A socket still unconnected while CONNECTING counts as a failed attempt.
                        if (mState == ConnectionState.CONNECTING)
                            throw Exception()

                        setWifiStatus(ConnectionState.DISCONNECTED);

                    }
                    else
                    {
                        setWifiStatus(ConnectionState.CONNECTED);
                        Log.v("WIFI", "WIFI CONNECTION OK");

                        // Autoflush is on, so each println is sent at once.
                        mBufferOut = PrintWriter( BufferedWriter( OutputStreamWriter( mSocket!!.getOutputStream() ) ) , true)

                        mBufferIn = BufferedReader(InputStreamReader(mSocket!!.getInputStream()))

                        keepAliveTimer = Timer();
                        // First tick after 5 s, then every 15 s, each asking for statusNivel; with
                        // no recognised reply the counter reaches 4 on the tick at 50 s and the
                        // link is torn down.
                        keepAliveTimer.scheduleAtFixedRate( object: TimerTask(){
                            override fun run() {
                                keepAliveCounter++
                                Utils.sendData( "statusNivel", null, null)

                                if( keepAliveCounter > 3 )
                                {
                                    Log.v("WIFI", "WIFI DEAD DUE TO KEEP ALIVE FAILURE");
                                    // TimerTask has no interrupt, so this calls the enclosing
                                    // WifiThread's teardown.
                                    interrupt();
                                }
                            }

                        }, 5000,15000)

                        // Read one character at a time; ':' starts a message, ';' ends it
                        val buffer = CharArray(1) {0.toChar()}
                        // read blocks until data arrives; it returns -1 once the peer closes,
                        // which ends the inner loop and counts as a failed link, so the catch
                        // below drops it and the outer loop connects again.
                        var read = mBufferIn!!.read(buffer);
                        var command = ""

                        while ( read > 0 )
                        {
                            var c = buffer[0]
                            // For the stream ":abc;", the colon empties command, "abc" builds up,
                            // and the semicolon hands "abc" to getFeedbackData.
                            when (c) {
                                ':' -> command = ""
                                ';' -> {
                                    // received[0] is the key and received[1] the value; only
                                    // recognised commands reset the keep-alive counter.
                                    var received = Utils.getFeedbackData(command)
                                    if (received[0] != "UNKNOWN_COMMAND") {
                                        keepAliveCounter = 0;
                                        try {
                                            // Numeric values go to updateSettings; a value that
                                            // does not parse as Int falls back to the string
                                            // setter. A msg_num code is text even when it reads
                                            // as a number (e.g. "42").
                                            if (received[0] == "msg_num") Settings.updateStrSettings(received[0], received[1])
                                            else Settings.updateSettings(received[0], received[1].toInt())
                                        } catch (e: NumberFormatException) {
                                            Settings.updateStrSettings(received[0], received[1]);
                                        }
                                    }
                                }
                                else -> command += c.toString()
                            }
                            read = mBufferIn!!.read(buffer)
                        }
                        throw IOException("closed by the tub")
                    }
                }
                catch (e : Exception)
                {
                    nConn++;
                    // The dropped socket is closed and its keep-alive timer stopped before a new
                    // connection is made.
                    keepAliveTimer.cancel()
                    mSocket?.close()
                    mSocket = null;
                    Log.v("WIFI", "WIFI EXCEPTION " + e.message);

                    // The fourth exception since the last interrupt sets nConn to 4, reports
                    // FAILED and stops the loop.
                    if( nConn > 3 )
                    {
                        Log.v("WIFI", "WIFI EXCEPTION CAUSES WIFI FAILURE");
                        setWifiStatus(ConnectionState.FAILED);
                        loop = false;
                    }
                }
            }

            // Runs the same teardown as disconnect when the loop ends; its DISCONNECTED broadcast
            // replaces a FAILED state.
            this.interrupt();
        }
    }
    //endregion

    //region WIFI STATUS

    private fun setWifiStatus(newStatus: ConnectionState)
    {
        // Repeated states are dropped, so run can call this on every pass without repeating
        // broadcasts.
        if (newStatus == mState)
            return;

        val intent = Intent("CONN");
        // Receivers of the CONN action get the new and old states as ordinals, with TYPE 1.
        intent.putExtra("ST", newStatus.ordinal);
        intent.putExtra("OLD_ST", mState.ordinal);
        intent.putExtra("TYPE", 1);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        mState = newStatus;
    }

    //endregion

    //region DATA SEND

    public fun sendData(cmd: ByteArray)
    {
        // In any state other than CONNECTED this tears down the thread, including one that is
        // still connecting.
        if( mState == ConnectionState.CONNECTED )
        {
            try
            {
                // The bytes are decoded with the platform default charset and sent as one line.
                mBufferOut?.println(String(cmd));
                mBufferOut?.flush()

            }
            catch (e: IOException) {
                e.printStackTrace()
            }
        }
        else
        {
            disconnect();
        }
    }

    //endregion
}
