/*
 * Acts as the creation function of a Kodein no-argument binding for ArtistInteractor, resolving
 * the AudioRepository from the calling container so each call yields a fresh interactor.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.ArtistInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object ArtistInteractorFactory : (NoArgBindingKodein<out Any>) -> ArtistInteractor {

    override fun invoke(bindingKodein: NoArgBindingKodein<out Any>): ArtistInteractor {
        // The anonymous TypeReference subclass keeps the AudioRepository type at runtime for the
        // lookup, and the null tag picks the untagged binding.
        val repository: AudioRepository = (bindingKodein as DKodeinAware).dkodein.Instance(
            TT(object : TypeReference<AudioRepository>() {}), null
        )
        return ArtistInteractor(repository)
    }

}
