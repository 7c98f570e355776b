package com.jalmero.televzr_player.downloads

import android.media.MediaMetadataRetriever
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.Settings
import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.domain.entity.download.DownloadStatus
import com.jalmero.televzr_player.domain.usecases.usecase.download.DownloadUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase
import com.jalmero.televzr_player.presentation.downloads.DownloadService
import com.jalmero.televzr_player.presentation.downloads.Downloads
import com.jalmero.televzr_player.retrofit.NetworkModule
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val library = TestLibrary()
    private val server = VideoServer()
    private val downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    private val downloads by lazy { app.kodein.direct.instance<DownloadUseCase>().getAllDownloads() }

    init {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(NetworkModule.BASE_URL_SETTING, TestLibrary.server.baseUrl).commit()
        Robolectric.buildService(DownloadService::class.java).create()
    }

    @After
    fun stop() = server.close()

    /** The app's link to a video of the server; the device reads a duration of 5 s from it. */
    private fun link(path: String) = server.url(path).also {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(it, HashMap()), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
    }

    @Test
    fun downloadedVideoBecomesAMovie() {
        Downloads.downloadByUrl(app, link("video.mp4?title=Heat%20(1995)"))
        val row = downloads.await { it.singleOrNull()?.percent ?: 0.0 >= 50 }.single()
        assertEquals("Heat (1995)" to DownloadStatus.PROGRESS, row.name to row.status)

        server.gate.countDown()
        downloads.await { it.isEmpty() }
        val movie = app.kodein.direct.instance<MovieUseCase>().getMovies().await { it.isNotEmpty() }.single()
        assertEquals("Heat" to File(downloadsFolder, "Heat (1995).mp4").path, movie.title to movie.path)
        assertArrayEquals(server.video, File(movie.path).readBytes())
    }

    @Test
    fun pausedDownloadResumesWhereItStopped() {
        val link = link("video.mp4")
        DownloadService.startDownloading(app, link, "cat video")
        val row = downloads.await { it.singleOrNull()?.percent ?: 0.0 >= 50 }.single()

        DownloadService.pauseDownloading(app, row.id, row.downloadId)
        assertEquals(DownloadStatus.PAUSED, downloads.await { it.single().status == DownloadStatus.PAUSED }.single().status)

        DownloadService.startDownloading(app, link, "cat video")
        downloads.await { it.isEmpty() }
        val clip = app.kodein.direct.instance<ClipUseCase>().getClips().await { it.isNotEmpty() }.single()
        assertArrayEquals(server.video, File(clip.path).readBytes())
        assertEquals(listOf("bytes=${server.video.size / 2}-"), server.ranges)
    }

    @Test
    fun aLinkIsTakenOnlyWhenItIsAVideoAndNamedByItsTitleOrPath() {
        Downloads.downloadByUrl(app, "https://videos.example/page.html")
        Downloads.downloadByUrl(app, "ftp://videos.example/a.mp4")
        Downloads.downloadByUrl(app, "https://videos.example/watch?mime=video%2Fwebm&title=Cat%2Bvideo&x=1")
        Downloads.downloadByUrl(app, "https://videos.example/a.mkv?x=1")
        val sent = shadowOf(app).broadcastIntents.filter { it.action == "DownloadService.Download" }
        assertEquals(listOf("Cat video", "https://videos.example/a.mkv"), sent.map { it.getStringExtra("name") })
    }

    @Test
    fun aSecondDownloadWaitsForTheFirst() {
        DownloadService.startDownloading(app, link("first.mp4"), "first")
        downloads.await { it.singleOrNull()?.percent ?: 0.0 >= 50 }
        DownloadService.startDownloading(app, link("second.mp4"), "second")
        val queued = downloads.await { it.size == 2 }.single { it.name == "second" }
        assertEquals(DownloadStatus.NOT_STARTED, queued.status)

        server.gate.countDown()
        downloads.await { it.isEmpty() }
        listOf("first", "second").forEach { assertArrayEquals(server.video, File(downloadsFolder, "$it.mp4").readBytes()) }
    }

    @Test
    fun aServerErrorMarksTheRow() {
        DownloadService.startDownloading(app, link("missing.webm"), "missing")
        assertEquals(DownloadStatus.ERROR, downloads.await { it.singleOrNull()?.status == DownloadStatus.ERROR }.single().status)
        assertTrue(!File(downloadsFolder, "missing.mp4").exists())
    }
}
