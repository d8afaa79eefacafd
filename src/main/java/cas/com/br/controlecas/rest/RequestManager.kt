/*
 * Declares the backend HTTP endpoints that Retrofit implements, and each one returns an RxJava
 * Single that emits the decoded JSON body once. That body is a list of Tub for the tub listing and
 * a map for every other call. Authenticated calls take an Authorization header that defaults to
 * Retrofit.credentials. The default is evaluated at each call, so it uses whatever email and
 * password Settings holds at that moment.
 */
package cas.com.br.controlecas.rest

import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.models.TubInfo
import cas.com.br.controlecas.models.User
import io.reactivex.rxjava3.core.Single
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface RequestManager {
    @GET("test")
    fun healthCheckRequest(): Single<Map<String, Any>>

    /**
     * Registration sends the whole User, password and os included, without an Authorization
     * header.
     */
    @POST("user")
    fun addUserRequest(@Body user: User): Single<Map<String, Any>>

    @PUT("user")
    fun updateUserRequest(@Header("Authorization") basic: String = Retrofit.credentials, @Body mappedUser: HashMap<String, String>): Single<Map<String, Any>>

    @DELETE("user")
    fun deleteUserRequest(@Header("Authorization") basic: String = Retrofit.credentials): Single<Map<String, Any>>

    @POST("login")
    fun loginRequest(@Header("Authorization") basic: String = Retrofit.credentials): Single<Map<String, Any>>

    @POST("install")
    fun saveInstallInfoRequest(@Header("Authorization") basic: String = Retrofit.credentials, @Body mappedForm: HashMap<String, String>): Single<Map<String, Any>>

    @DELETE("login")
    fun logoutRequest(@Header("Authorization") basic: String = Retrofit.credentials): Single<Map<String, Any>>

    @POST("user/forgot")
    fun userForgotRequest(@Body mappedEmail: HashMap<String, String>): Single<Map<String, Any>>

    @GET("tubs")
    fun loadTubRequest(@Header("Authorization") basic: String = Retrofit.credentials): Single<List<Tub>>

    @POST("tubs")
    fun addTubRequest(@Header("Authorization") basic: String = Retrofit.credentials, @Body tub: Tub): Single<Map<String, Any>>

    @PUT("tubs")
    fun updateTubRequest(@Header("Authorization") basic: String = Retrofit.credentials, @Body tub: Tub): Single<Map<String, Any>>

    @HTTP(method = "DELETE", path = "tubs", hasBody = true)
    fun deleteTubRequest(@Header("Authorization") basic: String = Retrofit.credentials, @Body mappedBTid: HashMap<String, String>): Single<Map<String, Any>>

    @POST("tubinfo")
    fun saveTubInfoRequest(@Header("Authorization") basic: String = Retrofit.credentials, @Body tubinfo: TubInfo): Single<Map<String, Any>>
}
