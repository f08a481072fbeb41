/*
 * Stand-in for io.realm.RealmQuery (Realm's native core cannot load on this JVM): a whole-table query,
 * the only kind the app makes.
 */
package io.realm;

import java.util.List;

public class RealmQuery<E> {

    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    /** The first stored object of the class, or null when there is none. */
    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }
}
