/*
 * Builds a MovieInteractor whenever Kodein runs this no-argument binding, pulling the
 * VideoRepository from the binding's container and wrapping it in a new interactor.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.video.MovieInteractor
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object MovieInteractorFactory: (NoArgBindingKodein<out Any>) -> MovieInteractor {

    override fun invoke(bindingKodein: NoArgBindingKodein<out Any>): MovieInteractor {
        // The cast relies on the binding context being DKodeinAware and throws otherwise; passing
        // null as tag resolves the untagged VideoRepository binding.
        val repository: VideoRepository = (bindingKodein as DKodeinAware).dkodein.Instance(
            TT(object : TypeReference<VideoRepository>() {}), null
        )
        return MovieInteractor(repository)
    }

}
