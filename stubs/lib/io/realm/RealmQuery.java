// Stands for io.realm.RealmQuery of the Realm Java library: a small replacement written from the
// app's calls (where(...).equalTo(field, value).findFirst()/findAll()). Fields are read by name
// with reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /**
     * The first stored object that matches, in insertion order, or null.
     */
    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (E object : Realm.stored(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return found;
    }

    private boolean matches(E object) {
        for (int i = 0; i < fieldNames.size(); i++) {
            // With no rows stored, an unknown field name is never checked; Realm rejects it
            // regardless.
            Field field = Realm.field(clazz, fieldNames.get(i));
            if (field == null) {
                throw new IllegalArgumentException("Invalid field name: " + fieldNames.get(i));
            }
            try {
                if (!Objects.equals(field.get(object), values.get(i))) {
                    return false;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }
}
