// Stand-in for Realm Java's io.realm.internal.Row: a stored row. The in-memory Realm keeps rows as model objects, so
// nothing implements it.
package io.realm.internal;

public interface Row {
}
