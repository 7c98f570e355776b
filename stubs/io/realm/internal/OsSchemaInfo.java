// Stand-in for Realm Java's io.realm.internal.OsSchemaInfo: the object schemas of a Realm, by class name.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class OsSchemaInfo {
    private final Map<String, OsObjectSchemaInfo> schemas = new HashMap<>();

    public OsSchemaInfo(Iterable<OsObjectSchemaInfo> objectSchemas) {
        for (OsObjectSchemaInfo schema : objectSchemas) schemas.put(schema.getClassName(), schema);
    }

    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        return schemas.get(className);
    }
}
