/*
 * Kodein creator that builds a remote ClipStorage from the container's ClipService, so a
 * ClipService binding must exist whenever it runs.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.remote.ClipStorage

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object VideoClipStorageRemoteFactory: (NoArgSimpleBindingKodein<*>) -> ClipStorage {
    override fun invoke(binding: NoArgSimpleBindingKodein<*>): ClipStorage = binding.
        run { ClipStorage(this.dkodein.Instance(TT(VideoClipServiceType()), null)) }
}
