// Stands for io.realm.RealmObject of the Realm Java library: a small replacement written from the
// app's calls (models Tub, TubInfo, PendingRequest; deleteFromRealm in Retrofit and
// TubListAdapter). It adds no fields, so Gson's JSON of the models holds only their own fields.
package io.realm;

public abstract class RealmObject {

    /**
     * Removes this stored object (one returned by findFirst or findAll) from the Realm. A detached
     * object, such as one from copyFromRealm, is not stored, and nothing is removed.
     */
    public final void deleteFromRealm() {
        // Realm throws IllegalArgumentException for an object it does not manage.
        Realm.remove(this);
    }
}
