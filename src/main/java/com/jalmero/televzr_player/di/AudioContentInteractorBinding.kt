/*
 * Builds an AudioContentInteractor for a no-argument Kodein binding by resolving its one
 * AudioRepository dependency from the same container.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.AudioContentInteractor

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object AudioContentInteractorBinding : (NoArgBindingKodein<*>) -> AudioContentInteractor {

    /**
     * Throws ClassCastException if the binding context is not DKodeinAware; the null tag selects
     * the untagged AudioRepository binding.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): AudioContentInteractor {
        return AudioContentInteractor(
            (binding as DKodeinAware).dkodein.Instance(TT(AudioContentInteractorBindingAudioRepository()), null),
        )
    }
}
