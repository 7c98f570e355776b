package com.jalmero.televzr_player.realm

import io.realm.Realm

/**
 * Base of the Realm-backed storages. Each read of [realm] (or [getRealm]) opens the default
 * instance, so a storage may close one with use{} and read it again.
 */
abstract class BaseStorage {
    protected val realm: Realm
        get() = Realm.getDefaultInstance()

    @JvmName("openRealm")
    protected fun getRealm(): Realm = realm
}
