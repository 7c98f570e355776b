/*
 * Creates ClipInteractor instances for a Kodein no-argument binding, taking the VideoRepository
 * from the container that runs the binding and passing it to the constructor.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.video.ClipInteractor
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object ClipInteractorFactory: (NoArgBindingKodein<out Any>) -> ClipInteractor {

    override fun invoke(bindingKodein: NoArgBindingKodein<out Any>): ClipInteractor {
        // The cast throws if the context is not DKodeinAware; TT over an anonymous TypeReference
        // carries the VideoRepository type, and null selects no tag.
        val repository: VideoRepository = (bindingKodein as DKodeinAware).dkodein.Instance(
            TT(object : TypeReference<VideoRepository>() {}), null
        )
        return ClipInteractor(repository)
    }

}
