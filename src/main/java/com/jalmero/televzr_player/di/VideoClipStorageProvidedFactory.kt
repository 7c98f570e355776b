/*
 * Kodein creator that builds a provided ClipStorage from the container's Context; retrieval fails
 * with an error if no Context binding exists.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.provided.ClipStorage

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object VideoClipStorageProvidedFactory: (NoArgSimpleBindingKodein<*>) -> ClipStorage {
    override fun invoke(binding: NoArgSimpleBindingKodein<*>): ClipStorage = binding.
        run { ClipStorage(this.dkodein.Instance(TT(VideoContextType()), null)) }
}
