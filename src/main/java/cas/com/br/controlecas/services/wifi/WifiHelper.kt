/*
 * Runs WifiService.sendData on the first byte array off the calling thread, always returning true.
 */
package cas.com.br.controlecas.services.wifi

import android.os.AsyncTask

class WifiHelper : AsyncTask<ByteArray, Void, Boolean>(){

    override fun doInBackground(vararg cmd: ByteArray): Boolean
    {
        WifiService.sendData(cmd[0]);
        return  true;
    }

}
