/*
 * Creates a DownloadsRepositoryImpl for a simple no-argument Kodein binding, handing it the
 * DownloadsStorage.Local instance resolved from the container.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.downloads.repository.DownloadsRepositoryImpl

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object DownloadsRepositoryImplBinding : (NoArgSimpleBindingKodein<*>) -> DownloadsRepositoryImpl {

    /**
     * Resolution uses the untagged binding, and the cast to DKodeinAware throws if the context
     * does not implement it.
     */
    override fun invoke(binding: NoArgSimpleBindingKodein<*>): DownloadsRepositoryImpl {
        return DownloadsRepositoryImpl(
            (binding as DKodeinAware).dkodein.Instance(TT(DownloadsRepositoryImplBindingDownloadsStorageLocal()), null),
        )
    }
}
