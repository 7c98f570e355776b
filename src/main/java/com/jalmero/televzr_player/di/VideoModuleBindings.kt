package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.VideoRepositoryImpl

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton

/**
 * Binds each storage as a singleton, created on first request, then the repository that takes all
 * five.
 */
internal object VideoModuleBindings : (Kodein.Builder) -> Unit {
 override fun invoke(kb: Kodein.Builder) {
  kb.apply {
    Bind(TT(ClipStorageLocalType()), null, null).with(Singleton(scope, contextType, TT(ClipStorageLocalType()), null, ClipLocalFactory))
    Bind(TT(ClipStorageProvidedType()), null, null).with(Singleton(scope, contextType, TT(ClipStorageProvidedType()), null, ClipProvidedFactory))
    Bind(TT(ClipStorageRemoteType()), null, null).with(Singleton(scope, contextType, TT(ClipStorageRemoteType()), null, ClipRemoteFactory))
    Bind(TT(MovieStorageLocalType()), null, null).with(Singleton(scope, contextType, TT(MovieStorageLocalType()), null, MovieLocalFactory))
    Bind(TT(ShowStorageLocalType()), null, null).with(Singleton(scope, contextType, TT(ShowStorageLocalType()), null, ShowLocalFactory))
     Bind(TT(VideoRepositoryType()), null, null).with(
      Singleton(scope, contextType, TT(VideoRepositoryType()), null) {
        // Each storage is fetched by its type token. The arguments are positional: clip local,
        // provided, remote, then movie local and show local.
        VideoRepositoryImpl(dkodein.Instance(TT(ClipStorageLocalType()), null), dkodein.Instance(TT(
          ClipStorageProvidedType()), null), dkodein.Instance(TT(ClipStorageRemoteType()), null), dkodein.Instance(TT(MovieStorageLocalType()), null), dkodein.Instance(TT(ShowStorageLocalType()), null))
      }
    )
  }
}
}
