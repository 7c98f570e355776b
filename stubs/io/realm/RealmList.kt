// Stand-in for Realm Java's io.realm.RealmList: Realm's native library cannot load on this JVM. A list field of a model;
// the in-memory store (stubs/io/realm/Realm.kt) copies it with the object that holds it.
package io.realm

class RealmList<E>(vararg items: E) : ArrayList<E>(items.asList()) {
    constructor() : this(*arrayOf<Any?>() as Array<E>)
}
