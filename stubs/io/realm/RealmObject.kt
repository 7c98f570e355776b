// Stand-in for Realm Java's model types (io.realm.RealmModel, RealmObject, RealmChangeListener): Realm's native library
// cannot load on this JVM. A model object is "managed" once it is the copy kept in the in-memory store
// (stubs/io/realm/Realm.kt); changes to a managed object change the stored row.
package io.realm

interface RealmModel

fun interface RealmChangeListener<T> {
    fun onChange(t: T)
}

abstract class RealmObject : RealmModel {
    @Transient
    internal var store: RealmStore? = null

    /** Deletes this managed object's row. */
    fun deleteFromRealm() {
        val store = checkNotNull(store) { "This object is not managed by Realm" }
        store.remove(this)
    }
}
