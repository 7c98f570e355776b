/*
 * Registers the video data layer with Kodein. Five storages are each bound as a singleton built by
 * its own factory. A repository singleton then fetches those five back from the container.
 * Bindings and lookups must use the same TypeReference key class, or resolution fails.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.VideoRepositoryImpl

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton

/**
 * Being a (Kodein.Builder) -> Unit, this object can be passed wherever a Kodein builder block is
 * accepted.
 */
internal object VideoModuleBindings : (Kodein.Builder) -> Unit {
 override fun invoke(kb: Kodein.Builder) {
  kb.apply {
    Bind(TT(VideoClipStorageLocalType()), null, null).with(Singleton(scope, contextType, TT(VideoClipStorageLocalType()), null, true, VideoClipStorageLocalFactory))
    Bind(TT(ClipStorageProvidedType()), null, null).with(Singleton(scope, contextType, TT(ClipStorageProvidedType()), null, true, VideoClipStorageProvidedFactory))
    Bind(TT(ClipStorageRemoteType()), null, null).with(Singleton(scope, contextType, TT(ClipStorageRemoteType()), null, true, VideoClipStorageRemoteFactory))
    Bind(TT(MovieStorageLocalType()), null, null).with(Singleton(scope, contextType, TT(MovieStorageLocalType()), null, true, VideoMovieStorageLocalFactory))
    Bind(TT(ShowStorageLocalType()), null, null).with(Singleton(scope, contextType, TT(ShowStorageLocalType()), null, true, VideoShowStorageLocalFactory))
     Bind(TT(VideoBindVideoRepository()), null, null).with(
      Singleton(scope, contextType, TT(VideoBindVideoRepository()), null) {
        // Storages are resolved positionally: local clip, provided clip, remote clip, local movie,
        // local show. This order must match the VideoRepositoryImpl constructor.
        VideoRepositoryImpl(dkodein.Instance(TT(VideoClipStorageLocalType()), null), dkodein.Instance(TT(
          ClipStorageProvidedType()), null), dkodein.Instance(TT(ClipStorageRemoteType()), null), dkodein.Instance(TT(MovieStorageLocalType()), null), dkodein.Instance(TT(ShowStorageLocalType()), null))
      }
    )
  }
}
}
