/*
 * Builds a PlayListInteractor for a simple no-argument Kodein binding from three untagged lookups:
 * the play-list, audio and video repositories, in constructor order.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.PlayListInteractor

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PlayListInteractorBinding : (NoArgSimpleBindingKodein<*>) -> PlayListInteractor {

    override fun invoke(binding: NoArgSimpleBindingKodein<*>): PlayListInteractor {
        // One DKodeinAware cast serves all three lookups; if any repository has no binding, that
        // lookup throws and no interactor is built.
        val aware = binding as DKodeinAware
        return PlayListInteractor(
            aware.dkodein.Instance(TT(PlayListInteractorBindingPlayListRepository()), null),
            aware.dkodein.Instance(TT(PlayListInteractorBindingAudioRepository()), null),
            aware.dkodein.Instance(TT(PlayListInteractorBindingVideoRepository()), null),
        )
    }
}
