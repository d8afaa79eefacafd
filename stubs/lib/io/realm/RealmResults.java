// Stands for io.realm.RealmResults of the Realm Java library: a small replacement written from the
// app's calls (findAll in TubListAdapter and FirebaseMessaging). It is a list of the stored objects
// that matched when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) {
        // Unlike Realm's live results, rows stored or deleted later never show here.
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
