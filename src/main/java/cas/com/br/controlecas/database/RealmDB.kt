/*
 * Keeps one shared Realm handle in `it`; `initialize` must run first, since it sets the default
 * configuration (UI-thread writes allowed, database deleted when a migration is needed) that
 * `updateInstance` and `getSecondaryInstance` open.
 */
package cas.com.br.controlecas.database

import android.content.Context

import io.realm.Realm
import io.realm.RealmConfiguration

object RealmDB {

    var it: Realm? = null

    fun initialize(context: Context) {
        Realm.init(context)

        val realmConfiguration = RealmConfiguration.Builder()
            .allowWritesOnUiThread(true)
            .deleteRealmIfMigrationNeeded()
            .build()

        Realm.setDefaultConfiguration(realmConfiguration)

        it = Realm.getDefaultInstance()

    }

    fun updateInstance(): Realm? {

        if (it == null) {
            it = Realm.getDefaultInstance()
        }
        return it
    }

    /**
     * Returns a new default instance separate from `it`, which the caller must close.
     */
    fun getSecondaryInstance(context: Context): Realm {
        Realm.init(context)
        return Realm.getDefaultInstance()
    }



}
