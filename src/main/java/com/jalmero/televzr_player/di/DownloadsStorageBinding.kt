/*
 * Supplies a DownloadsStorage from the storage.local package, built with no arguments and without
 * reading the binding context.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.downloads.storage.local.DownloadsStorage

import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object DownloadsStorageBinding : (NoArgSimpleBindingKodein<*>) -> DownloadsStorage {

    /**
     * Each call constructs a fresh object; whether it is reused depends on how the binding is
     * registered.
     */
    override fun invoke(binding: NoArgSimpleBindingKodein<*>): DownloadsStorage {
        return DownloadsStorage()
    }
}
