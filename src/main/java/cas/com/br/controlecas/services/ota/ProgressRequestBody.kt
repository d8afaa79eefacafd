/*
 * Wraps a file as an OkHttp request body that reports upload progress. OkHttp calls contentType
 * and contentLength, then writeTo, which streams mFile into the sink in fixed-size chunks. After
 * each chunk it posts a ProgressUpdater to the main looper. The listener therefore receives
 * percentages on the UI thread, not on the upload thread.
 */
package cas.com.br.controlecas.services.ota

import android.os.Handler
import android.os.Looper
import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink

class ProgressRequestBody constructor(private val ota_file: InputStream, private val content_type: String, private val mListener: UploadCallbacks, private val mFile: File) : RequestBody() {
    private lateinit var mPath: String

    interface UploadCallbacks {
        fun onProgressUpdate(percentage: Int)
    }

    override fun contentType(): MediaType? {
        val mediaType = content_type.toMediaTypeOrNull()
        Log.v("OTA", "Content-Type: $mediaType")
        return mediaType
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
            // Taken from mFile, the same file writeTo streams, so the declared length matches the
            // bytes written; File.length gives 0 for a missing file.
            return mFile.length()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val fileLength = mFile.length()
        Log.v("OTA", "File length: $fileLength")
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var uploaded: Long = 0
        FileInputStream(mFile).use { inputStream ->
            val handler = Handler(Looper.getMainLooper())
            var read: Int
            while (((inputStream.read(buffer)).also { read = it } != -1)) {
                uploaded += read.toLong()
                // update progress on UI thread
                handler.post(ProgressUpdater(uploaded, fileLength))
                Log.v("OTA", "Uploaded: $uploaded")
                sink.write(buffer, 0, read)
            }
        }


    }

    private inner class ProgressUpdater(private val mUploaded: Long, private val mTotal: Long) : Runnable {
        override fun run() {
            // Multiplying before dividing keeps integer precision. For example, 718 of 1436 bytes
            // gives 100*718/1436 = 50. An empty file never enters the loop, so mTotal is never 0
            // here.
            mListener.onProgressUpdate((100 * mUploaded / mTotal).toInt())
        }

    }

    companion object {
        /**
         * Bytes read and written per chunk, and so the progress step size.
         */
        private const val DEFAULT_BUFFER_SIZE = 1436
    }

}
