/*
 * Stand-in for io.realm.RealmConfiguration (Realm's native core cannot load on this JVM): the app only
 * builds the default configuration.
 */
package io.realm;

public class RealmConfiguration {

    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
