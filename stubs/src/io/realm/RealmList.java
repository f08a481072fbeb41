/*
 * Stand-in for io.realm.RealmList (Realm's native core cannot load on this JVM): a plain list of the
 * objects a model links to.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
