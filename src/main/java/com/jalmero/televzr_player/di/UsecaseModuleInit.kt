/*
 * Registers the app's use case bindings into a Kodein container that is being built. It first
 * imports the video, audio, playlist and preferences modules, then binds each use case type, with
 * no tag, to a created type and a creator object. Most bindings are providers, so each retrieval
 * runs the creator again and returns a new interactor. The playlist use case and the downloads
 * storage and repository are singletons: each is built once per scope and then reused.
 */
package com.jalmero.televzr_player.di

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

/**
 * Has the shape of a builder lambda, so it can be passed wherever Kodein expects one. It keeps no
 * state, so invoking it twice on one builder repeats every import and bind.
 */
internal object UsecaseModuleInit: (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        builder.apply {
            // Each import adds that module's bindings to this container; Kodein rejects a second
            // import of a module with the same name.
            builder.import(AppModule.videoModule())
            builder.import(AppModule.audioModule())
            builder.import(AppModule.playListModule())
            builder.import(AppModule.preferencesModule())

            // Bind takes the type, a null tag and a null override flag, so the binding is untagged
            // and clashes with an existing untagged binding of that type unless silent overrides
            // are allowed. Provider gets the context type, the created type and the creator that
            // runs on every retrieval.
            builder.Bind(TT(AlbumUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(AlbumInteractorProvider()),
                AlbumInteractorFactory
            )
            builder.Bind(TT(ArtistUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(ArtistInteractorProvider()),
                ArtistInteractorFactory
            )
            builder.Bind(TT(AudioUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(AudioInteractorProvider()),
                AudioInteractorFactory
            )
            builder.Bind(TT(ClipUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(ClipInteractorProvider()),
                ClipInteractorFactory
            )
            builder.Bind(TT(GenreUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(GenreInteractorProvider()),
                GenreInteractorFactory
            )
            builder.Bind(TT(MovieUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(MovieInteractorProvider()),
                MovieInteractorFactory
            )
            builder.Bind(TT(ShowUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(ShowInteractorProvider()),
                ShowInteractorFactory
            )
            builder.Bind(TT(SitesUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(SitesInteractorProvider()),
                SitesInteractorFactory
            )
            builder.Bind(TT(VideoContentUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(VideoContentInteractorProvider()),
                VideoContentInteractorFactory
            )
            // Singleton gets the builder's scope, the context type, the created type, no reference
            // maker and sync true, so the first retrieval in a scope creates the interactor under
            // a lock and later retrievals return that same instance.
            builder.Bind(TT(PlayListUseCaseTypeRef()), null, null) with Singleton(
                this.scope,
                this.contextType,
                TT(PlayListInteractorSingleton()),
                null,
                true,
                PlayListInteractorBinding
            )
            builder.Bind(TT(UpdateAudioMetaUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(UpdateAudioMetaInteractorTypeRef()),
                UpdateAudioMetaInteractorBinding
            )
            builder.Bind(TT(UpdateAlbumMetaUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(UpdateAlbumMetaInteractorTypeRef()),
                UpdateAlbumMetaInteractorBinding
            )
            builder.Bind(TT(UpdateArtistMetaUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(UpdateArtistMetaInteractorTypeRef()),
                UpdateArtistMetaInteractorBinding
            )
            // Downloads storage and repository are singletons, so every retrieval within a scope
            // shares one instance of each, while the downloads use case bound below is created
            // fresh on every retrieval.
            builder.Bind(TT(DownloadsStorageLocalTypeRef()), null, null) with Singleton(
                this.scope,
                this.contextType,
                TT(DownloadsStorageSingleton()),
                null,
                true,
                DownloadsStorageBinding
            )
            builder.Bind(TT(DownloadsRepositoryTypeRef()), null, null) with Singleton(
                this.scope,
                this.contextType,
                TT(DownloadsRepositoryImplSingleton()),
                null,
                true,
                DownloadsRepositoryImplBinding
            )
            builder.Bind(TT(DownloadUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(DownloadsInteractorTypeRef()),
                DownloadsInteractorBinding
            )
            builder.Bind(TT(AudioContentUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(AudioContentInteractorTypeRef()),
                AudioContentInteractorBinding
            )
            builder.Bind(TT(TutorialsUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(TutorialsInteractorTypeRef()),
                TutorialsInteractorBinding
            )
        }
    }
}
