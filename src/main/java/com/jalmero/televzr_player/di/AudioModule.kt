/*
 * Declares the audio data layer as a reusable Kodein module. For each of audio, album, artist and
 * genre, it binds a Local and a Provided storage, then wires all eight into one AudioRepository.
 * Every binding is a singleton, so the repository and any other consumer share the same storage
 * objects. The container that imports this module must also bind whatever the Provided
 * constructors request through instance().
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.audio.repository.AudioRepositoryImpl
import com.jalmero.televzr_player.data.audio.repository.storage.AlbumStorage
import com.jalmero.televzr_player.data.audio.repository.storage.ArtistStorage
import com.jalmero.televzr_player.data.audio.repository.storage.AudioStorage
import com.jalmero.televzr_player.data.audio.repository.storage.GenreStorage
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository

import org.kodein.di.Kodein
import com.jalmero.televzr_player.data.audio.storage.local.AlbumStorage as AlbumLocalStorage
import com.jalmero.televzr_player.data.audio.storage.local.ArtistStorage as ArtistLocalStorage
import com.jalmero.televzr_player.data.audio.storage.local.AudioStorage as AudioLocalStorage
import com.jalmero.televzr_player.data.audio.storage.local.GenreStorage as GenreLocalStorage
import com.jalmero.televzr_player.data.audio.storage.provided.AlbumStorage as AlbumProvidedStorage
import com.jalmero.televzr_player.data.audio.storage.provided.ArtistStorage as ArtistProvidedStorage
import com.jalmero.televzr_player.data.audio.storage.provided.AudioStorage as AudioProvidedStorage
import com.jalmero.televzr_player.data.audio.storage.provided.GenreStorage as GenreProvidedStorage
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * Internal, so only code in the same Kotlin module can import it.
 */
internal val audioModule = Kodein.Module {

   bind<AudioStorage.Local>() with singleton { AudioLocalStorage() }
   // instance() is resolved by type from the enclosing container, and a missing binding fails when
   // this singleton is first built.
   bind<AudioStorage.Provided>() with singleton { AudioProvidedStorage(instance()) }

   bind<AlbumStorage.Local>() with singleton { AlbumLocalStorage() }
   bind<AlbumStorage.Provided>() with singleton { AlbumProvidedStorage(instance()) }

   bind<ArtistStorage.Local>() with singleton { ArtistLocalStorage() }
   bind<ArtistStorage.Provided>() with singleton { ArtistProvidedStorage(instance()) }

   bind<GenreStorage.Local>() with singleton { GenreLocalStorage() }
   bind<GenreStorage.Provided>() with singleton { GenreProvidedStorage(instance()) }

   bind<AudioRepository>() with singleton {
      // Each instance() is matched to an AudioRepositoryImpl constructor parameter by that
      // parameter's type, not by its position in the bindings above.
      AudioRepositoryImpl(
         instance(),
         instance(),
         instance(),
         instance(),
         instance(),
         instance(),
         instance(),
         instance()
      )
   }
}
