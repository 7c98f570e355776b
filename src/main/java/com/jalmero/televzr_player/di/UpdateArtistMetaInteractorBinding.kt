/*
 * Builds an UpdateArtistMetaInteractor for a no-argument Kodein binding from the untagged
 * AudioRepository in the same container.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.UpdateArtistMetaInteractor

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object UpdateArtistMetaInteractorBinding : (NoArgBindingKodein<*>) -> UpdateArtistMetaInteractor {

    /**
     * The cast assumes a DKodeinAware context and throws ClassCastException otherwise; the null
     * tag picks the untagged binding.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): UpdateArtistMetaInteractor {
        return UpdateArtistMetaInteractor(
            (binding as DKodeinAware).dkodein.Instance(TT(UpdateArtistMetaInteractorBindingAudioRepository()), null),
        )
    }
}
