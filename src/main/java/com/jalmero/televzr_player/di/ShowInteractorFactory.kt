/*
 * Provides ShowInteractor instances to a Kodein no-argument binding: invoke reads the
 * VideoRepository from the binding's own container and passes it into a newly built interactor.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.video.ShowInteractor
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object ShowInteractorFactory: (NoArgBindingKodein<out Any>) -> ShowInteractor {

    override fun invoke(bindingKodein: NoArgBindingKodein<out Any>): ShowInteractor {
        // The anonymous TypeReference keeps the VideoRepository type for the lookup; the null tag
        // targets the untagged binding, and the cast throws if not DKodeinAware.
        val repository: VideoRepository = (bindingKodein as DKodeinAware).dkodein.Instance(
            TT(object : TypeReference<VideoRepository>() {}), null
        )
        return ShowInteractor(repository)
    }

}
