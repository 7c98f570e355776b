// Stand-in for Realm Java's io.realm.internal.ColumnInfo: the columns of one model class, which in the in-memory
// Realm are the stored fields of the class named by its schema.
package io.realm.internal;

public class ColumnInfo {
    private final OsObjectSchemaInfo schema;

    public ColumnInfo(OsObjectSchemaInfo schema) {
        this.schema = schema;
    }

    public OsObjectSchemaInfo getSchema() {
        return schema;
    }
}
