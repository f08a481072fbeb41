/*
 * Stand-in for io.realm.RealmObject (Realm's native core cannot load on this JVM): the base class of the
 * app's stored models. The stand-in Realm keeps such objects in memory.
 */
package io.realm;

public abstract class RealmObject {
}
