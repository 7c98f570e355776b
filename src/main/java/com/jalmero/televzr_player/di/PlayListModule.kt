/*
 * Registers playlist bindings on a Kodein builder: one singleton local playlist storage, and one
 * singleton PlayListRepository built on it.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.playList.repository.PlayListRepositoryImpl
import com.jalmero.televzr_player.data.playList.repository.storage.PlayListStorage
import com.jalmero.televzr_player.domain.usecases.repository.PlayListRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * As a function of Kodein.Builder, the object can be applied to a builder like a configuration
 * lambda.
 */
object PlayListModule : (Kodein.Builder) -> Unit {
    override fun invoke(kodeinBuilder: Kodein.Builder) = with(kodeinBuilder) {
        // The local storage class shares its simple name with the storage interface
        bind<PlayListStorage.Local>() with singleton {
            com.jalmero.televzr_player.data.playList.storage.local.PlayListStorage()
        }

        bind<PlayListRepository>() with singleton {
            // instance() infers its type from the constructor parameter; Kodein singletons are
            // created on first request and then reused.
            PlayListRepositoryImpl(instance())
        }
    }
}
