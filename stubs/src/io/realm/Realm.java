/*
 * Stand-in for io.realm.Realm (the served Realm library cannot load its native core on this JVM).
 * It keeps the objects of each class in memory for the life of the process: createObject inside a
 * transaction adds an object that later where(..).findFirst()/findAll() return, from any instance.
 * Each getInstance gives its own instance; once closed, it refuses queries, as Realm's own does.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();

    private boolean inTransaction;
    private boolean closed;

    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm();
    }

    @SuppressWarnings("unchecked")
    private static synchronized <E> List<E> objectsOf(Class<E> clazz) {
        List<Object> objects = STORE.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            STORE.put(clazz, objects);
        }
        return (List<E>) objects;
    }

    public void close() {
        closed = true;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        if (closed)
            throw new IllegalStateException("this Realm instance is closed");
        return new RealmQuery<>(objectsOf(clazz));
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public <E> E createObject(Class<E> clazz) {
        if (!inTransaction)
            throw new IllegalStateException("createObject needs a transaction");
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            objectsOf(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " cannot be created", e);
        }
    }
}
