package com.jalmero.televzr_player.di

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

/**
 * Builder block that imports four modules and then registers eighteen use-case bindings into the
 * same container.
 */
internal object UsecaseModuleInit: (Kodein.Builder) -> Unit {
    override fun invoke(it: Kodein.Builder) {
        it.apply {
            // Bindings have no tag and no override flag, so each type must appear once across the
            // whole container, imported modules included, or building fails.
            it.import(AppModule.videoModule())
            it.import(AppModule.audioModule())
            it.import(AppModule.playListModule())
            it.import(AppModule.preferencesModule())

            // Provider bindings run the factory on every retrieval, so each caller gets a new
            // instance.
            it.Bind(TT(AlbumUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(AlbumInteractorProvider()),
                AlbumInteractorFactory
            )
            it.Bind(TT(ArtistUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(ArtistInteractorProvider()),
                ArtistInteractorFactory
            )
            it.Bind(TT(AudioUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(AudioInteractorProvider()),
                AudioInteractorFactory
            )
            it.Bind(TT(ClipUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(ClipInteractorProvider()),
                ClipInteractorFactory
            )
            it.Bind(TT(GenreUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(GenreInteractorProvider()),
                GenreInteractorFactory
            )
            it.Bind(TT(MovieUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(MovieInteractorProvider()),
                MovieInteractorFactory
            )
            it.Bind(TT(ShowUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(ShowInteractorProvider()),
                ShowInteractorFactory
            )
            it.Bind(TT(SitesUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(SitesInteractorProvider()),
                SitesInteractorFactory
            )
            it.Bind(TT(VideoContentUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(VideoContentInteractorProvider()),
                VideoContentInteractorFactory
            )
            // Singleton bindings run the factory once per scope and context, and later retrievals
            // share that instance.
            it.Bind(TT(PlayListUseCaseTypeRef()), null, null) with Singleton(
                this.scope,
                this.contextType,
                TT(PlayListInteractorSingleton()),
                null,
                true,
                PlayListInteractorBinding
            )
            it.Bind(TT(UpdateAudioMetaUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(UpdateAudioMetaInteractorTypeRef()),
                UpdateAudioMetaInteractorBinding
            )
            it.Bind(TT(UpdateAlbumMetaUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(UpdateAlbumMetaInteractorTypeRef()),
                UpdateAlbumMetaInteractorBinding
            )
            it.Bind(TT(UpdateArtistMetaUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(UpdateArtistMetaInteractorTypeRef()),
                UpdateArtistMetaInteractorBinding
            )
            // Shared instance like the one above, not rebuilt per retrieval.
            it.Bind(TT(DownloadsStorageLocalTypeRef()), null, null) with Singleton(
                this.scope,
                this.contextType,
                TT(DownloadsStorageSingleton()),
                null,
                true,
                DownloadsStorageBinding
            )
            it.Bind(TT(DownloadsRepositoryTypeRef()), null, null) with Singleton(
                this.scope,
                this.contextType,
                TT(DownloadsRepositoryImplSingleton()),
                null,
                true,
                DownloadsRepositoryImplBinding
            )
            it.Bind(TT(DownloadUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(DownloadsInteractorTypeRef()),
                DownloadsInteractorBinding
            )
            it.Bind(TT(AudioContentUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(AudioContentInteractorTypeRef()),
                AudioContentInteractorBinding
            )
            it.Bind(TT(TutorialsUseCaseTypeRef()), null, null) with Provider(
                this.contextType,
                TT(TutorialsInteractorTypeRef()),
                TutorialsInteractorBinding
            )
        }
    }
}
