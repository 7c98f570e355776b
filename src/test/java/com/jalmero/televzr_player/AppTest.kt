/*
 * Checks the app's Kodein container through app.kodein.direct, which resolves bindings
 * synchronously. One test checks that each application-level type resolves and that the "meid"
 * string equals the device id written into Settings. The other checks which bindings hand out one
 * shared instance and which build a new one on every request.
 */
package com.jalmero.televzr_player

import com.jalmero.televzr_player.analitycs.Analytics
import com.jalmero.televzr_player.data.downloads.repository.DownloadsStorage
import com.jalmero.televzr_player.data.playList.repository.storage.PlayListStorage
import com.jalmero.televzr_player.data.video.storage.remote.ClipService
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import com.jalmero.televzr_player.domain.usecases.repository.DownloadsRepository
import com.jalmero.televzr_player.domain.usecases.repository.PlayListRepository
import com.jalmero.televzr_player.domain.usecases.repository.PreferencesRepository
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.*
import com.jalmero.televzr_player.domain.usecases.usecase.download.DownloadUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.AnalitycsUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.SitesUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.TutorialsUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.*
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * The Robolectric application is cast to App, so the manifest must name App as the application
     * class; any other class throws ClassCastException before a test runs.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val container = app.kodein.direct

    /**
     * Runs when the test instance is built, before either test method, so the "meid" binding
     * already sees this id when a test resolves it.
     */
    init {
        // The device's id, which Robolectric leaves unset
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    @Test
    fun everyApplicationLevelTypeResolves() {
        // Resolving is the real check: a missing or unresolvable binding makes instance() throw
        // before assertNotNull is reached.
        listOf(
            container.instance<AudioContentUseCase>(), container.instance<VideoContentUseCase>(),
            container.instance<AudioUseCase>(), container.instance<AlbumUseCase>(), container.instance<ArtistUseCase>(),
            container.instance<GenreUseCase>(), container.instance<UpdateAudioMetaUseCase>(),
            container.instance<UpdateAlbumMetaUseCase>(), container.instance<UpdateArtistMetaUseCase>(),
            container.instance<ClipUseCase>(), container.instance<MovieUseCase>(), container.instance<ShowUseCase>(),
            container.instance<DownloadUseCase>(), container.instance<SitesUseCase>(), container.instance<TutorialsUseCase>(),
            container.instance<AnalitycsUseCase>(), container.instance<ClipService>(), container.instance<Analytics>(),
            container.instance<PreferencesRepository>(), container.instance<DownloadsStorage.Local>(),
            container.instance<PlayListStorage.Local>()
        ).forEach { assertNotNull(it) }
        // The "meid" tag selects a String binding, which must return exactly the ANDROID_ID
        // written in init.
        assertEquals("a1b2c3d4e5f60718", container.instance<String>("meid"))
    }

    @Test
    fun singletonsAreSharedAndProvidersMakeNewInteractors() {
        // Each lambda runs twice, and assertSame passes only if the binding caches and returns one
        // instance.
        listOf<() -> Any>(
            { container.instance<PlayListUseCase>() }, { container.instance<AudioRepository>() },
            { container.instance<VideoRepository>() }, { container.instance<PlayListRepository>() },
            { container.instance<DownloadsRepository>() }, { container.instance<Analytics>() }
        ).forEach { assertSame(it(), it()) }
        // These must give a new object per call; turning one of them into a singleton binding
        // fails here.
        listOf<() -> Any>(
            { container.instance<AlbumUseCase>() }, { container.instance<ClipUseCase>() },
            { container.instance<DownloadUseCase>() }, { container.instance<AnalitycsUseCase>() }
        ).forEach { assertNotSame(it(), it()) }
    }
}
