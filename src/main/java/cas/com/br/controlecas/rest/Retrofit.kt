/*
 * Holds the single Retrofit client and a queue of tub changes, stored as PendingRequest rows in
 * Realm, that are still waiting to be sent. keepPendingRequest adds a row, and sendPendingRequest
 * replays one row at a time through the observer it is given. The resending flag blocks a second
 * replay until the caller calls resetResendingFlag. deletePendingRequest removes the first stored
 * row. All Realm work is posted to the activity's UI thread.
 */
package cas.com.br.controlecas.rest

import android.app.Activity
import cas.com.br.controlecas.database.RealmDB
import cas.com.br.controlecas.models.PendingRequest
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.utils.Settings
import io.reactivex.rxjava3.core.SingleObserver
import okhttp3.Credentials
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object Retrofit {
    /**
     * Uses the controlecas.backend.url system property as the base URL, or the default when the
     * property is unset.
     */
    private val retrofit = retrofit2.Retrofit.Builder().baseUrl(System.getProperty("controlecas.backend.url", "https://backend.example/api/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()

    val requestManager: RequestManager = retrofit.create(RequestManager::class.java)
    const val INSERT = "INSERT"
    const val UPDATE = "UPDATE"
    const val DELETE = "DELETE"

    /**
     * Computed on each read, so changed stored credentials apply from the next request on.
     */
    val credentials: String
        get() = Credentials.basic(Settings.uemail, Settings.upswd)

    private var resending = false

    fun resetResendingFlag() {
        resending = false
    }

    fun keepPendingRequest(activity: Activity, requestType: String, objectId: String) {
        activity.runOnUiThread {
            val pdgreq = PendingRequest()
            pdgreq.typ = requestType
            pdgreq.oid = objectId
            RealmDB.it?.executeTransaction { it.insert(pdgreq) }
        }
    }

    fun deletePendingRequest(activity: Activity) {
        activity.runOnUiThread {
            RealmDB.it?.executeTransaction {
                val pdgreq = it.where(PendingRequest::class.java).findFirst()
                pdgreq?.deleteFromRealm()
            }
        }
    }

    fun sendPendingRequest(activity: Activity, callback: SingleObserver<Map<String, Any>>) {
        activity.runOnUiThread {
            if (!resending) {
                // When nothing is queued, it returns before setting the flag, and the observer is
                // never called.
                val pdgreq = RealmDB.it?.where(PendingRequest::class.java)?.findFirst() ?: return@runOnUiThread
                resending = true
                // If deletion
                if (pdgreq.typ == DELETE) {
                    requestManager.deleteTubRequest(basic = credentials, mappedBTid = hashMapOf("BTid" to pdgreq.oid)).subscribe(callback)
                } else {
                    //Create the tub object
                    val tub = RealmDB.it?.where(Tub::class.java)?.equalTo("bt_id", pdgreq.oid)?.findFirst()
                    if (tub != null) {
                        // copyFromRealm gives an unmanaged copy that Gson can serialize apart from
                        // the Realm instance.
                        RealmDB.it?.copyFromRealm(tub)?.apply {
                            when (pdgreq.typ) {
                                INSERT -> requestManager.addTubRequest(tub = this).subscribe(callback)
                                else -> requestManager.updateTubRequest(tub = this).subscribe(callback)
                            }
                        }
                    } else {
                        // The tub no longer exists locally, so drop this request and move on to the next one
                        deletePendingRequest(activity)
                        // This code already runs on the UI thread, so the deletion happens at
                        // once. The next row is then tried, and this repeats until a row whose tub
                        // exists is found or the queue is empty.
                        resetResendingFlag()
                        sendPendingRequest(activity, callback)
                    }
                }
            }
        }
    }
}
