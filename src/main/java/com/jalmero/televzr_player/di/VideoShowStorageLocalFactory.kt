/*
 * Kodein creator that builds a new local ShowStorage on every call, with no dependencies and
 * ignoring the binding context.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.local.ShowStorage

import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object VideoShowStorageLocalFactory: (NoArgSimpleBindingKodein<*>) -> ShowStorage {
    override fun invoke(binding: NoArgSimpleBindingKodein<*>): ShowStorage = binding.
        run { ShowStorage() }
}
