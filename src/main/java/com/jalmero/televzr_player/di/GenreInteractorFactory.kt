/*
 * Serves as a Kodein no-argument binding function for GenreInteractor; each invoke resolves the
 * AudioRepository from the binding's container and constructs a new interactor with it.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.GenreInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object GenreInteractorFactory : (NoArgBindingKodein<out Any>) -> GenreInteractor {

    override fun invoke(bindingKodein: NoArgBindingKodein<out Any>): GenreInteractor {
        // The untagged AudioRepository is fetched, given by the null tag, and a binding context
        // that is not DKodeinAware makes the cast fail.
        val repository: AudioRepository = (bindingKodein as DKodeinAware).dkodein.Instance(
            TT(object : TypeReference<AudioRepository>() {}), null
        )
        return GenreInteractor(repository)
    }

}
