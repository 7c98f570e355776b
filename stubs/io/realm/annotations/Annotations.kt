// Stand-in for Realm Java's model annotations (io.realm.annotations): Realm's native library cannot load on this JVM,
// so the in-memory Realm of stubs/io/realm reads these by reflection.
package io.realm.annotations

/** The field that identifies a row: copyToRealmOrUpdate replaces the stored row with the same key. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey

/** A field that is not stored. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Ignore

/** A set of model classes; the in-memory Realm keeps every model class in one store, so it reads none of these. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RealmModule(val library: Boolean = false, val allClasses: Boolean = false)
