/*
 * Builds an AudioInteractor for a Kodein no-argument binding: invoke asks the binding's container
 * for the AudioRepository and hands it to a new interactor every time.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.AudioInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object AudioInteractorFactory : (NoArgBindingKodein<out Any>) -> AudioInteractor {

    override fun invoke(bindingKodein: NoArgBindingKodein<out Any>): AudioInteractor {
        // The lookup needs the binding context to be DKodeinAware, otherwise the cast throws; a
        // null tag means the untagged AudioRepository is resolved.
        val repository: AudioRepository = (bindingKodein as DKodeinAware).dkodein.Instance(
            TT(object : TypeReference<AudioRepository>() {}), null
        )
        return AudioInteractor(repository)
    }

}
