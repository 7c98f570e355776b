/*
 * Builds the app's Kodein container by registering app-level bindings on the Kodein.Builder it is
 * invoked with. These bindings are Realm, Context, SharedPreferences, analytics and a tagged
 * device id. The network, clip and use-case modules are imported into the same builder, so all of
 * them resolve from one container.
 */
package com.jalmero.televzr_player.di

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.analitycs.Analytics
import com.jalmero.televzr_player.data.video.storage.remote.di.ClipModule
import com.jalmero.televzr_player.domain.usecases.interactor.preferences.AnalitycsInteractor
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.AnalitycsUseCase
import com.jalmero.televzr_player.retrofit.NetworkModule

import io.realm.Realm

import android.provider.Settings

import org.kodein.di.Kodein
import android.content.Context
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

internal class AppKodeinModule(val application: App) : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {

        builder.apply {
            // A provider rather than a singleton, so Realm.getDefaultInstance() runs on every
            // lookup instead of one Realm being cached.
            bind<Realm>() with provider { Realm.getDefaultInstance() }


            // One binding each (androidModule's Context-bound ones made lookups from an activity ambiguous)
            bind<Context>() with singleton { application }
            bind<SharedPreferences>() with singleton { PreferenceManager.getDefaultSharedPreferences(application) }
            import(NetworkModule.getModule(application))
            import(ClipModule.getModule())

            // No explicit type is given, so the binding's type is taken from the singleton's
            // return type, Analytics.
            bind() from singleton { Analytics() }

            bind<AnalitycsUseCase>() with provider {
                // Each lookup builds a new interactor, and both constructor arguments are resolved
                // by type from this container.
                AnalitycsInteractor(instance(), instance())
            }

            // Device identifier, bound under the "meid" tag
            bind<String>("meid") with singleton {
                // Read on the first request and then cached for the lifetime of the container.
                Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
            }

            import(AppModule.usecaseModule())
        }
    }
}
