/*
 * Builds an UpdateAudioMetaInteractor for a no-argument Kodein binding from the untagged
 * AudioRepository in the same container.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.UpdateAudioMetaInteractor

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object UpdateAudioMetaInteractorBinding : (NoArgBindingKodein<*>) -> UpdateAudioMetaInteractor {

    /**
     * The cast assumes a DKodeinAware context; a missing AudioRepository binding makes the lookup
     * throw.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): UpdateAudioMetaInteractor {
        return UpdateAudioMetaInteractor(
            (binding as DKodeinAware).dkodein.Instance(TT(UpdateAudioMetaInteractorBindingAudioRepository()), null),
        )
    }
}
