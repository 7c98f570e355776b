/*
 * Builds an UpdateAlbumMetaInteractor for a no-argument Kodein binding from the untagged
 * AudioRepository in the same container.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.UpdateAlbumMetaInteractor

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object UpdateAlbumMetaInteractorBinding : (NoArgBindingKodein<*>) -> UpdateAlbumMetaInteractor {

    /**
     * The cast assumes a DKodeinAware context; a missing AudioRepository binding makes the lookup
     * throw.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): UpdateAlbumMetaInteractor {
        return UpdateAlbumMetaInteractor(
            (binding as DKodeinAware).dkodein.Instance(TT(UpdateAlbumMetaInteractorBindingAudioRepository()), null),
        )
    }
}
