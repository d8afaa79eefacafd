/*
 * Realm-stored pair of strings; the defaults give Realm its required no-argument constructor.
 */
package cas.com.br.controlecas.models

import io.realm.RealmObject

open class PendingRequest (
    var typ: String = "",
    var oid : String = ""
): RealmObject()
