/*
 * Acts as the creation function for a Kodein no-argument VideoContentInteractor binding; each
 * invoke resolves the VideoRepository from the binding's container and constructs a fresh
 * interactor around it.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.video.VideoContentInteractor
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object VideoContentInteractorFactory: (NoArgBindingKodein<out Any>) -> VideoContentInteractor {

    override fun invoke(bindingKodein: NoArgBindingKodein<out Any>): VideoContentInteractor {
        // TT over an anonymous TypeReference keeps the VideoRepository type at runtime, null
        // selects the untagged binding, and a context that is not DKodeinAware makes the cast
        // throw.
        val repository: VideoRepository = (bindingKodein as DKodeinAware).dkodein.Instance(
            TT(object : TypeReference<VideoRepository>() {}), null
        )
        return VideoContentInteractor(repository)
    }

}
