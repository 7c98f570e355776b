// Stand-in for Realm Java's io.realm.internal.OsObjectSchemaInfo: Realm's native library cannot load on this JVM, and
// the in-memory Realm reads a model class by reflection, so the schema of a class is its name.
package io.realm.internal;

public class OsObjectSchemaInfo {
    private final String className;

    public OsObjectSchemaInfo(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
