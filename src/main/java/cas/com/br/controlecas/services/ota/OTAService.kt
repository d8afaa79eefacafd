/*
 * Uploads a firmware image bundled as a raw resource to a device as a multipart POST to the
 * "update" endpoint. startOTAupdate stores the context, copies the resource into the app's files
 * directory with copyStreamToFile, and enqueues an asynchronous Retrofit call. The outcome is only
 * logged. The Retrofit client is built once, when the object is first used, so the base URL is
 * fixed from then on.
 */
package cas.com.br.controlecas.services.ota

import android.content.Context
import android.util.Log

import cas.com.br.controlecas.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

object OTAService : ProgressRequestBody.UploadCallbacks {

    private lateinit var mContext: Context
    /**
     * Read from the "controlecas.ota.url" system property at object creation, with a built-in
     * fallback; later changes to the property have no effect. Retrofit requires the value to end
     * in "/".
     */
    private var url: String = System.getProperty("controlecas.ota.url", "http://192.168.10.102/")
    private var retrofit: Retrofit

    /**
     * Runs once when the object is first touched.
     */
    init {
        val httpClient: OkHttpClient.Builder = OkHttpClient.Builder()

        // Each phase may take up to 200 seconds before OkHttp fails the call and onFailure runs.
        httpClient.connectTimeout(200, TimeUnit.SECONDS)
        httpClient.readTimeout(200, TimeUnit.SECONDS)
        httpClient.writeTimeout(200, TimeUnit.SECONDS)

        retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build()
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this line must stay below
     * init, where retrofit is assigned.
     */
    val otaApi: OTAInterface = retrofit.create(OTAInterface::class.java)

    interface OTAInterface {
        @Multipart
        @POST("update")
        fun otaUpdate(@Part body: MultipartBody.Part): Call<Any>
    }

    fun startOTAupdate(context: Context, ip: String = url){
        mContext = context
        // A null result, from an IOException during the copy, skips the upload without logging
        // anything.
        val ota_file = copyStreamToFile()


        if (ota_file != null) {
            val requestBody: RequestBody = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                ota_file)

            // Sends the whole file under form field "update" with a fixed file name.
            val body = MultipartBody.Part.createFormData(
                "update",
                "sft00001_041_hydrops01_pci_rv02.bin",
                requestBody
            )

            // enqueue returns at once; on Android, Retrofit delivers the callbacks on the main
            // thread.
            otaApi.otaUpdate(body).enqueue(object: Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    Log.v("OTA", "Got response (:\n")
                    response.body()?.let {
                        Log.v("OTA", "message: \n"+it)
                    }
                    // onResponse also runs for HTTP error codes, and body() is null for them; only
                    // 2xx counts as success.
                    if(response.isSuccessful) {
                        Log.v("OTA", "OTA Success")
                    }
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    Log.v("OTA", "Got Failed :(\nError: "+t.message)
                }

            })
        }



    }

    /**
     * The default argument reads mContext, so calling this without an argument before
     * startOTAupdate throws UninitializedPropertyAccessException. Each call overwrites the
     * previous copy.
     */
    fun copyStreamToFile(context: Context = mContext): File? {
        val file = File(context.filesDir.toString() + File.separator + "sft00001_041_hydrops01_pci_rv02.bin")
        try {
            // Both streams are closed on the way out, also when a read or write throws.
            context.resources.openRawResource(R.raw.sft00001_041_hydrops01_pci_rv02).use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(1024)
                    var size : Int = input.read(buffer)

                    // read returns -1 at end of stream, which ends the copy.
                    while (size > 0){
                        output.write(buffer, 0, size)
                        size = input.read(buffer)
                    }
                }
            }

        } catch (e: IOException) {
            // Only IOException is caught; a partially written file may remain on disk.
            return null
        }
        return file
    }

    /**
     * OTAService is its own UploadCallbacks listener, so progress is only logged.
     */
    override fun onProgressUpdate(percentage: Int) {
        Log.v("OTA", "progress: "+percentage)
    }

}
