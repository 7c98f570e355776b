/*
 * Builds the Kodein modules that make up the app's dependency graph. module binds the given App
 * object, and audioModule wires four pairs of local and provided storages into the audio
 * repository. The remaining factories wrap the init blocks VideoModuleBindings, PlayListModule,
 * PreferencesModule and UsecaseModuleInit. Each call returns a new Kodein.Module, and its bindings
 * take effect only once it is imported into a Kodein container.
 */
package com.jalmero.televzr_player.di

import android.annotation.SuppressLint

import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.data.audio.repository.AudioRepositoryImpl
import com.jalmero.televzr_player.data.audio.repository.storage.AlbumStorage
import com.jalmero.televzr_player.data.audio.repository.storage.ArtistStorage
import com.jalmero.televzr_player.data.audio.repository.storage.AudioStorage
import com.jalmero.televzr_player.data.audio.repository.storage.GenreStorage
import com.jalmero.televzr_player.data.audio.storage.local.AlbumStorage as AlbumStorageLocal
import com.jalmero.televzr_player.data.audio.storage.local.ArtistStorage as ArtistStorageLocal
import com.jalmero.televzr_player.data.audio.storage.local.AudioStorage as AudioStorageLocal
import com.jalmero.televzr_player.data.audio.storage.local.GenreStorage as GenreStorageLocal
import com.jalmero.televzr_player.data.audio.storage.provided.AlbumStorage as AlbumStorageProvided
import com.jalmero.televzr_player.data.audio.storage.provided.ArtistStorage as ArtistStorageProvided
import com.jalmero.televzr_player.data.audio.storage.provided.AudioStorage as AudioStorageProvided
import com.jalmero.televzr_player.data.audio.storage.provided.GenreStorage as GenreStorageProvided
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

object AppModule {

    @SuppressLint("HardwareIds")
    fun module(application: App) = Kodein.Module("AppModule") {

        // Application instance
        bind<App>() with singleton { application }

    }

    internal fun videoModule() = Kodein.Module("videoModule", init = VideoModuleBindings)

    /**
     * Every binding here uses singleton, so each storage and the repository is created on first
     * retrieval and then reused for the container's lifetime.
     */
    internal fun audioModule() = Kodein.Module("audioModule") {

        // Storage implementations bound to the interfaces the repository depends on.
        // Local storages need no dependencies, provided storages need a Context.
        bind<AudioStorage.Local>() with singleton { AudioStorageLocal() }
        // instance() takes its type from the storage constructor's parameter, so that type must be
        // bound in a module imported into the same container or retrieval fails at runtime.
        bind<AudioStorage.Provided>() with singleton { AudioStorageProvided(instance()) }
        bind<AlbumStorage.Local>() with singleton { AlbumStorageLocal() }
        bind<AlbumStorage.Provided>() with singleton { AlbumStorageProvided(instance()) }
        bind<ArtistStorage.Local>() with singleton { ArtistStorageLocal() }
        bind<ArtistStorage.Provided>() with singleton { ArtistStorageProvided(instance()) }
        bind<GenreStorage.Local>() with singleton { GenreStorageLocal() }
        bind<GenreStorage.Provided>() with singleton { GenreStorageProvided(instance()) }

        // Repository dependencies
        bind<AudioRepository>() with singleton {
            // Each of the eight instance() calls is resolved by the type of the constructor
            // parameter in its position, so the arguments need not follow the order of the
            // bindings above.
            AudioRepositoryImpl(
                instance(), instance(),
                instance(), instance(),
                instance(), instance(),
                instance(), instance()
            )
        }
    }

    /**
     * Like videoModule, this only names the module, and all of its bindings come from the
     * PlayListModule init block.
     */
    internal fun playListModule() = Kodein.Module("playListModule", init = PlayListModule)

    internal fun preferencesModule() = Kodein.Module("preferencesModule", init = PreferencesModule)

    internal fun usecaseModule() = Kodein.Module("usecaseModule", init = UsecaseModuleInit)
}
