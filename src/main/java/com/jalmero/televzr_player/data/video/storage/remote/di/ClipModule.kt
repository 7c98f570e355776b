/*
 * Builds a Kodein module that lends one shared ClipService, made by Retrofit from its interface,
 * to any code injecting it.
 */
package com.jalmero.televzr_player.data.video.storage.remote.di

import com.jalmero.televzr_player.data.video.storage.remote.ClipService
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

object ClipModule {

    fun getModule() = Kodein.Module("clipRemoteModule") {

        // Retrofit must already be bound in the same container; singleton runs create once, on
        // first request.
        bind<ClipService>() with singleton { instance<Retrofit>().create(ClipService::class.java) }
    }
}
