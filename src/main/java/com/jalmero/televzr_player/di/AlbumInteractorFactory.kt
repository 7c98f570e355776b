/*
 * Supplies an AlbumInteractor to a Kodein no-argument binding; each invoke looks up the
 * AudioRepository in the binding's container and wraps it in a new interactor.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.AlbumInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object AlbumInteractorFactory : (NoArgBindingKodein<out Any>) -> AlbumInteractor {

    override fun invoke(bindingKodein: NoArgBindingKodein<out Any>): AlbumInteractor {
        // A context that is not DKodeinAware makes this cast throw ClassCastException, and the
        // null tag asks for the untagged repository binding.
        val repository: AudioRepository = (bindingKodein as DKodeinAware).dkodein.Instance(
            TT(object : TypeReference<AudioRepository>() {}), null
        )
        return AlbumInteractor(repository)
    }

}
