/*
 * Kodein creator that builds a new local ClipStorage on every call, with no dependencies and
 * ignoring the binding context.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.local.ClipStorage

import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object VideoClipStorageLocalFactory: (NoArgSimpleBindingKodein<*>) -> ClipStorage {
    override fun invoke(binding: NoArgSimpleBindingKodein<*>): ClipStorage = binding.
        run { ClipStorage() }
}
