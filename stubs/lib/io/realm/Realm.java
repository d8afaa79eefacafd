// Stands for io.realm.Realm of the Realm Java library: a small replacement written from the app's
// calls (RealmDB, Retrofit, Settings, MainActivity, HomeFragment, SettingsFragment, TubListAdapter,
// TubAddActivity, FirebaseMessaging). It keeps the objects of each class in memory for the life of
// the process, shared by every instance getDefaultInstance returns. Stored objects stand for
// Realm's managed objects: findFirst and findAll hand them out, so a change made to one is a
// change to the stored row; insert, insertOrUpdate and copyFromRealm work on copies.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.annotations.PrimaryKey;

public class Realm {
    // Objects of each class in insertion order; every access holds this map's lock.
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Nothing to set up: the store lives in memory.
     */
    public static void init(Context context) {
    }

    /**
     * The in-memory store has a single default Realm, whatever the configuration says.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Runs the transaction at once. There is no rollback: changes made before an exception stay.
     */
    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    /**
     * Stores a copy of the object as a new row; the object passed stays detached.
     */
    public void insert(RealmObject object) {
        // This and the other writes run outside a transaction too; Realm throws
        // IllegalStateException there.
        synchronized (STORE) {
            if (!isStored(object)) {
                // A row whose primary key is already stored is added as a second row; Realm's
                // insert throws RealmPrimaryKeyConstraintException instead.
                rows(object.getClass()).add(copy(object));
            }
        }
    }

    /**
     * Updates the stored row with the same @PrimaryKey value with the object's fields, or stores a
     * copy as a new row when there is none (or the class has no primary key).
     */
    public void insertOrUpdate(RealmObject object) {
        synchronized (STORE) {
            if (isStored(object)) {
                return;
            }
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object keyValue = read(key, object);
                for (RealmObject row : rows(object.getClass())) {
                    if (Objects.equals(read(key, row), keyValue)) {
                        copyFields(object, row);
                        return;
                    }
                }
            }
            rows(object.getClass()).add(copy(object));
        }
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            insertOrUpdate(object);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * A detached copy of the object: later changes to either one leave the other as it is.
     */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        return copy(realmObject);
    }

    public void deleteAll() {
        synchronized (STORE) {
            STORE.clear();
        }
    }

    /**
     * Holds nothing to release; the stored objects stay for the other instances.
     */
    public void close() {
    }

    static void remove(RealmObject object) {
        synchronized (STORE) {
            List<RealmObject> rows = rows(object.getClass());
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    return;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> stored(Class<E> clazz) {
        synchronized (STORE) {
            return new ArrayList<>((List<E>) rows(clazz));
        }
    }

    /**
     * The field with this name in the class or its superclasses below RealmObject, or null.
     */
    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static List<RealmObject> rows(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private static boolean isStored(RealmObject object) {
        for (RealmObject row : rows(object.getClass())) {
            if (row == object) {
                return true;
            }
        }
        return false;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
        }
    }
}
