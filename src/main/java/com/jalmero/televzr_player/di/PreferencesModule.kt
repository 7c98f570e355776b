/*
 * Wires preferences persistence into Kodein: a SharedPreferences-backed storage singleton, and a
 * PreferencesRepository singleton that takes that same storage. Both are built lazily on first
 * request.
 */
package com.jalmero.televzr_player.di

import android.content.SharedPreferences
import com.jalmero.televzr_player.data.preferences.repository.PreferencesRepositoryImpl
import com.jalmero.televzr_player.data.preferences.repository.storage.PreferencesStorage
import com.jalmero.televzr_player.data.preferences.storage.SharedPreferencesStorage
import com.jalmero.televzr_player.domain.usecases.repository.PreferencesRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

object PreferencesModule : (Kodein.Builder) -> Unit {
    override fun invoke(kodeinBuilder: Kodein.Builder) = with(kodeinBuilder) {
        // Bound under the nested interface type, so dependents must request
        // PreferencesStorage.SharedPreferencesStorage and not the concrete class.
        bind<PreferencesStorage.SharedPreferencesStorage>() with singleton {
            // SharedPreferences must already be bound in the container, or this lookup fails when
            // the singleton is first built.
            val preferences = instance<SharedPreferences>()

            SharedPreferencesStorage(
                preferences
            )
        }

        bind<PreferencesRepository>() with singleton {
            // The lookup uses the bound type, so the repository gets the one shared storage
            // instance.
            val storage = instance<PreferencesStorage.SharedPreferencesStorage>()

            PreferencesRepositoryImpl(storage)
        }
    }
}
