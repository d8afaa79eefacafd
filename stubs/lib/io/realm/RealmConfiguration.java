// Stands for io.realm.RealmConfiguration of the Realm Java library: a small replacement written
// from the app's calls (RealmDB.initialize). The in-memory Realm has no file, schema or migration,
// so the options the app sets are taken and have nothing to change.
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
