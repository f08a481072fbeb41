/*
 * Stand-in for io.realm.RealmResults (Realm's native core cannot load on this JVM): a live, read-only
 * view of the objects the stand-in Realm holds for one class.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
