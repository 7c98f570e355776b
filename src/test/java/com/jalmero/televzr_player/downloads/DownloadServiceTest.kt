/*
 * Drives the download service against VideoServer, a local server that sends half a file and holds
 * the rest until its gate opens. The tests check the rows, the files written to the public
 * Downloads folder, and the movie or clip each finished file becomes. The constructor fixes a
 * device id, puts the network base URL in the default preferences and creates the service before
 * any test runs. The downloads list is resolved lazily from the app's Kodein container after that.
 * Most tests wait for at least 50 percent, when the first half has arrived and the download is
 * still running, and then open the gate or act on the row.
 */
package com.jalmero.televzr_player.downloads

import android.app.DownloadManager
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.os.Looper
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
import com.jalmero.televzr_player.presentation.main.waitFor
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val library = TestLibrary()
    private val server = VideoServer()
    private val downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    /**
     * Lazy, so it is resolved from the container only after the constructor's setup.
     */
    private val downloads by lazy { app.kodein.direct.instance<DownloadUseCase>().getAllDownloads() }

    init {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(NetworkModule.BASE_URL_SETTING, TestLibrary.server.baseUrl).commit()
        // The service is only created, never started with an intent.
        Robolectric.buildService(DownloadService::class.java).create()
    }

    @After
    fun stop() = server.close()

    /** The app's link to a video of the server; the device knows no duration for it. */
    private fun link(path: String) = server.url(path)

    @Test
    fun downloadedVideoBecomesAMovie() {
        Downloads.downloadByUrl(app, link("video.mp4?title=Heat%20(1995)"))
        // VideoServer first sends 16 chunks of 1/32 each, so 50 percent means the first half is
        // in, and the row is then waiting on the gate in PROGRESS.
        val row = downloads.await { it.singleOrNull()?.percent ?: 0.0 >= 50 }.single()
        assertEquals("Heat (1995)" to DownloadStatus.PROGRESS, row.name to row.status)

        server.gate.countDown()
        downloads.await { it.isEmpty() }
        val movie = app.kodein.direct.instance<MovieUseCase>().getMovies().await { it.isNotEmpty() }.single()
        // The row and the file keep the full title Heat (1995), while the movie's title is Heat.
        assertEquals("Heat" to File(downloadsFolder, "Heat (1995).mp4").path, movie.title to movie.path)
        assertArrayEquals(server.video, File(movie.path).readBytes())
    }

    @Test
    fun pausedDownloadResumesWhereItStopped() {
        val link = link("video.mp4")
        // The duration is read from the downloaded file
        ShadowMediaMetadataRetriever.addMetadata(File(downloadsFolder, "cat video.mp4").path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        DownloadService.startDownloading(app, link, "cat video")
        val row = downloads.await { it.singleOrNull()?.percent ?: 0.0 >= 50 }.single()

        DownloadService.pauseDownloading(app, row.id, row.downloadId)
        assertEquals(DownloadStatus.PAUSED, downloads.await { it.single().status == DownloadStatus.PAUSED }.single().status)

        DownloadService.startDownloading(app, link, "cat video")
        downloads.await { it.isEmpty() }
        val clip = app.kodein.direct.instance<ClipUseCase>().getClips().await { it.isNotEmpty() }.single()
        assertArrayEquals(server.video, File(clip.path).readBytes())
        assertEquals(5000L, clip.duration)
        // Worked number: the video is 64 × 1024 = 65536 bytes, so the one Range request asks for
        // bytes=32768-. That shows the second start resumed from the half instead of fetching from
        // zero.
        assertEquals(listOf("bytes=${server.video.size / 2}-"), server.ranges)
    }

    @Test
    fun aLinkIsTakenOnlyWhenItIsAVideoAndNamedByItsTitleOrPath() {
        Downloads.downloadByUrl(app, "https://videos.example/page.html")
        Downloads.downloadByUrl(app, "ftp://videos.example/a.mp4")
        Downloads.downloadByUrl(app, "https://videos.example/watch?mime=video%2Fwebm&title=Cat%2Bvideo&x=1")
        Downloads.downloadByUrl(app, "https://videos.example/a.mkv?x=1")
        Downloads.downloadByUrl(app, "https://videos.example/a.mp4?title=50%+off")
        val sent = shadowOf(app).broadcastIntents.filter { it.action == "DownloadService.Download" }
        // Of the five links, the HTML page and the ftp link send nothing. The others are named by
        // their title parameter or, without one, by the link minus its query, and 50%+off keeps
        // its lone percent sign.
        assertEquals(listOf("Cat video", "https://videos.example/a.mkv", "50% off"), sent.map { it.getStringExtra("name") })
    }

    @Test
    fun aSecondDownloadWaitsForTheFirst() {
        DownloadService.startDownloading(app, link("first.mp4"), "first")
        downloads.await { it.singleOrNull()?.percent ?: 0.0 >= 50 }
        DownloadService.startDownloading(app, link("second.mp4"), "second")
        // While the first download runs, the second has a row but has not started.
        val queued = downloads.await { it.size == 2 }.single { it.name == "second" }
        assertEquals(DownloadStatus.NOT_STARTED, queued.status)

        // The latch stays open once counted down, so the second file's whole-file request only
        // goes through the slow first half.
        server.gate.countDown()
        downloads.await { it.isEmpty() }
        listOf("first", "second").forEach { assertArrayEquals(server.video, File(downloadsFolder, "$it.mp4").readBytes()) }
    }

    @Test
    fun aRunningDownloadGoesOnAsItIsWhenTheNetworkComesBack() {
        // Observing forever keeps downloads.value current for the check below.
        downloads.observeForever { }
        DownloadService.startDownloading(app, link("first.mp4"), "first")
        downloads.await { it.singleOrNull()?.percent ?: 0.0 >= 50 }
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Idling the main looper lets the connectivity broadcast be handled before the status is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DownloadStatus.PROGRESS, downloads.value!!.single().status)
    }

    @Test
    fun aSystemDownloadCompletesItsOwnRow() {
        DownloadService.startDownloading(app, link("first.mp4"), "first")
        downloads.await { it.singleOrNull()?.percent ?: 0.0 >= 50 }
        // This start uses a link outside VideoServer and is handed to the system download manager;
        // its row appears next to the first.
        DownloadService.startDownloading(app, "https://videos.example/joined.webm", "https://converter.savefrom.net/joiner")
        downloads.await { it.size == 2 }
        // The service writes the row before it enqueues the request
        val id = waitFor { app.getSystemService(DownloadManager::class.java).query(DownloadManager.Query()).use { if (it.moveToNext()) it.getLong(it.getColumnIndex(DownloadManager.COLUMN_ID)) else null } }
        // The completion broadcast for that id removes only its own row, so the first download
        // stays.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        assertEquals(listOf("first"), downloads.await { it.size == 1 }.map { it.name })
    }

    @Test
    fun aServerErrorMarksTheRow() {
        // missing.webm does not end in .mp4, so VideoServer answers it with 404.
        DownloadService.startDownloading(app, link("missing.webm"), "missing")
        // A download waiting for it starts when it fails
        DownloadService.startDownloading(app, link("second.mp4"), "second")
        server.gate.countDown()
        // Only the failed row is left, marked ERROR. The second download finished and its row is
        // gone, and no file is kept for the failed one.
        assertEquals(DownloadStatus.ERROR, downloads.await { it.singleOrNull()?.status == DownloadStatus.ERROR }.single().status)
        assertTrue(!File(downloadsFolder, "missing.mp4").exists())
        assertArrayEquals(server.video, File(downloadsFolder, "second.mp4").readBytes())
    }
}
