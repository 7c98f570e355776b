/*
 * Exercises DownloadsInteractor over a Realm-backed DownloadsStorage and the library's video
 * repository. A row is created, given progress, paused, resumed under a new id and completed. The
 * file must then appear as a movie or as a downloaded clip, and the row must be gone. Every check
 * observes the single LiveData from getAllDownloads through await.
 */
package com.jalmero.televzr_player.data

import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.data.downloads.repository.DownloadsRepositoryImpl
import com.jalmero.televzr_player.data.downloads.storage.local.DownloadsStorage
import com.jalmero.televzr_player.domain.entity.download.DownloadStatus
import com.jalmero.televzr_player.domain.entity.dto.DownloadCompleteDTO
import com.jalmero.televzr_player.domain.entity.dto.DownloadDTO
import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.domain.usecases.interactor.downloads.DownloadsInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.video.ClipInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.video.MovieInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {

    private val library = TestLibrary().serve()
    /**
     * Completed files go to the video repository, which turns them into a movie or a clip.
     */
    private val downloads = DownloadsInteractor(DownloadsRepositoryImpl(DownloadsStorage()), library.videoRepository)
    /**
     * Taken once per test instance; each await observes it again and waits for the state the
     * previous step produced.
     */
    private val list = downloads.getAllDownloads()

    @Test
    fun downloadIsTrackedThenBecomesAMovie() {
        val file = library.video("Download/Heat (1995).mp4")
        downloads.createOrResume(DownloadDTO(1, file.path, file.name, "https://videos.example/heat"))
        downloads.updateDownloadPercent(1, 40.0)
        // Row 1 should now read PROGRESS at 40.0 percent.
        assertEquals(DownloadStatus.PROGRESS to 40.0, list.await { it.singleOrNull()?.percent == 40.0 }.single().let { it.status to it.percent })

        downloads.pause(1)
        assertEquals(DownloadStatus.PAUSED, list.await { it.single().status == DownloadStatus.PAUSED }.single().status)
        // The same url resumes the row under the new id
        downloads.createOrResume(DownloadDTO(2, file.path, file.name, "https://videos.example/heat"))
        // single() would throw on two rows, so this shows the paused row was reused rather than
        // duplicated.
        val resumed = list.await { it.single().id == 2L }.single()
        assertEquals(DownloadStatus.PROGRESS to 40.0, resumed.status to resumed.percent)

        // Completion uses id 2, the id the row now carries after the resume.
        downloads.complete(DownloadCompleteDTO(2, file.name, file.path, 5000))
        val movie = MovieInteractor(library.videoRepository).getMovies().await { it.isNotEmpty() }.single()
        assertEquals("Heat" to file.path, movie.title to movie.path)
        // A completed download leaves the downloads list.
        assertTrue(list.await { it.isEmpty() }.isEmpty())
    }

    @Test
    fun unrecognisedDownloadIsADownloadedClipAndRowsCanBeDeleted() {
        val file = library.video("Download/cat video.mp4")
        downloads.createOrResume(DownloadDTO(7, file.path, file.name, "https://videos.example/cat"))
        // Another url for the same file makes a second row, id 8, which is then deleted.
        downloads.createOrResume(DownloadDTO(8, file.path, "other", "https://videos.example/other"))
        downloads.deleteById(8)
        assertEquals(listOf(7L), list.await { it.size == 1 }.map { it.id })

        downloads.complete(DownloadCompleteDTO(7, file.name, file.path, 5000))
        val clip = ClipInteractor(library.videoRepository).getClips().await { it.isNotEmpty() }.single()
        // "cat video" is expected to match no movie or show, so it becomes a clip of type
        // DOWNLOADED.
        assertEquals(file.path to ClipType.DOWNLOADED, clip.path to clip.type)
    }
}
