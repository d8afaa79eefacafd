/*
 * User account whose fields Gson serializes under the annotated names. Two users are equal when
 * their emails match. The os field holds the Android release plus an "@Android" suffix, and
 * updateOS sets it again.
 */
package cas.com.br.controlecas.models

import android.os.Build
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class User(@Expose @SerializedName("name") var name: String = "",
           @Expose @SerializedName("email") var email: String = "",
           @Expose @SerializedName("password") var pswd: String = "",
           @Expose @SerializedName("os") var os: String = Build.VERSION.RELEASE + "@Android") {
    override fun equals(other: Any?): Boolean {
        // Identity is the email alone; null or any non-User argument is not equal.
        return email == (other as? User)?.email
    }

    /**
     * Hashes only the email, so it agrees with equals.
     */
    override fun hashCode(): Int {
        return email.hashCode()
    }

    fun updateOS() {
        os = Build.VERSION.RELEASE + "@Android"
    }
}
