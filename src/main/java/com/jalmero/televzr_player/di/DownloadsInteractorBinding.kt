/*
 * Builds a DownloadsInteractor by resolving a DownloadsRepository and a VideoRepository, both
 * untagged, from the Kodein container behind the binding context.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.downloads.DownloadsInteractor

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object DownloadsInteractorBinding : (NoArgBindingKodein<*>) -> DownloadsInteractor {

    override fun invoke(binding: NoArgBindingKodein<*>): DownloadsInteractor {
        // Cast once and reused for both lookups, which run in argument order; a context that is
        // not DKodeinAware fails here with ClassCastException.
        val aware = binding as DKodeinAware
        return DownloadsInteractor(
            aware.dkodein.Instance(TT(DownloadsInteractorBindingDownloadsRepository()), null),
            aware.dkodein.Instance(TT(DownloadsInteractorBindingVideoRepository()), null),
        )
    }
}
