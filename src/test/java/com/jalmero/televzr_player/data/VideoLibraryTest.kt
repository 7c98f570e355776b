/*
 * Tests the video side of the library. A scan of four files sorts them into one movie, one show
 * with two episodes and one camera clip, and the tests then cover lookups, live lists, metadata
 * edits, conversion between clip and movie, and deletion. The last two tests check the scan when
 * the metadata server fails or refuses. scan() runs the blocking content update, and scanned()
 * also returns the single item of each kind. The server tests point a separate library at a local
 * HTTP server to shape the metadata answers, and each stops its server in a finally block.
 */
package com.jalmero.televzr_player.data

import android.provider.MediaStore
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.domain.entity.dto.MetaDataClip
import com.jalmero.televzr_player.domain.entity.dto.MetaDataMovie
import com.jalmero.televzr_player.domain.entity.dto.MetaDataShow
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.domain.entity.video.Movie
import com.jalmero.televzr_player.domain.entity.video.TVShow
import com.jalmero.televzr_player.domain.usecases.interactor.video.ClipInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.video.MovieInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.video.ShowInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.video.VideoContentInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.sun.net.httpserver.HttpServer
import org.junit.Test
import java.net.InetSocketAddress
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoLibraryTest {

    /**
     * The four paths give one movie, two episodes of one show and one camera clip, which scanned()
     * and the single() calls rely on.
     */
    private val library = TestLibrary().apply {
        video("Movies/The.Matrix.1999.1080p.mkv")
        video("Shows/Show.Name.S01E02.mp4")
        video("Shows/Show.Name.S02E05.mp4")
        video("Camera/VID_20200101_1234.mp4")
    }.serve()
    private val repository = library.videoRepository
    private val clips = ClipInteractor(repository)
    private val movies = MovieInteractor(repository)
    private val shows = ShowInteractor(repository)

    /**
     * Blocks until the content update completes, so lists read afterwards reflect the files.
     */
    private fun scan() = VideoContentInteractor(repository).updateContent().blockingAwait()

    /** The one clip, movie and show of the folder, after a scan. */
    private fun scanned(): Triple<Clip, Movie, TVShow> {
        scan()
        return Triple(
            clips.getClips().await { it.isNotEmpty() }.single(),
            movies.getMovies().await { it.isNotEmpty() }.single(),
            shows.getShows().await { it.isNotEmpty() }.single()
        )
    }

    /**
     * Rows of the external video media store, keyed by column name, holding each file's path and
     * display name.
     */
    private fun videoNames() = library.mediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", "_display_name")

    @Test
    fun scanSortsVideosIntoMoviesShowsAndClips() {
        scan()

        val movie = movies.getMovies().await { it.isNotEmpty() }.single()
        assertEquals("The Matrix", movie.title)
        assertTrue(movie.path.endsWith("The.Matrix.1999.1080p.mkv"))
        val show = shows.getShows().await { it.isNotEmpty() }.single()
        assertEquals("Show Name", show.title)
        // S01E02 and S02E05 give the pairs 1 to 2 and 2 to 5; sorting by season keeps the
        // comparison independent of episode order.
        assertEquals(listOf(1 to 2, 2 to 5), show.episodes.map { it.seasonNumber to it.episodeNumber }.sortedBy { it.first })
        val clip = clips.getClips().await { it.isNotEmpty() }.single()
        assertTrue(clip.path.endsWith("VID_20200101_1234.mp4"))
        assertEquals(ClipType.FROM_CAMERA, clip.type)
    }

    @Test
    fun browseSingleItemsAndLiveLists() {
        val (clip, movie, show) = scanned()

        assertEquals(clip.path, clips.getClipById(clip.id).await().path)
        assertEquals("The Matrix", movies.getMovieById(movie.id).await().title)
        assertEquals("Show Name", shows.getShowById(show.id).await().title)

        val live = clips.getClips()
        // Reading the live list once first means the later size of 2 comes from an update of this
        // same object after the rescan.
        live.await()
        library.video("Camera/VID_20200102_0000.mp4")
        library.serve()
        scan()
        assertEquals(2, live.await { it.size == 2 }.size)
    }

    @Test
    fun editMetadataOfClipsMoviesAndShows() {
        val (clip, movie, show) = scanned()

        clips.updateMetaData(MetaDataClip(clip.id, "Birthday", "/covers/cake.png")).blockingAwait()
        movies.updateMetaData(MetaDataMovie(movie.id, "Matrix", "/covers/matrix.png")).blockingAwait()
        shows.updateMetaData(MetaDataShow(show.id, "The Show", "/covers/show.png")).blockingAwait()

        val editedClip = clips.getClipById(clip.id).await()
        assertEquals("Birthday", editedClip.title)
        assertEquals("/covers/cake.png", editedClip.imageSource)
        // Renaming the clip also changes the display name of its media-store row, found by the
        // clip's path.
        assertEquals("Birthday", videoNames().single { it["_data"] == clip.path }["_display_name"])
        val editedMovie = movies.getMovieById(movie.id).await()
        assertEquals("Matrix" to "/covers/matrix.png", editedMovie.title to editedMovie.poster)
        val editedShow = shows.getShowById(show.id).await()
        assertEquals("The Show" to "/covers/show.png", editedShow.title to editedShow.poster)
    }

    @Test
    fun convertClipToMovieAndBack() {
        scan()
        val clip = clips.getClips().await { it.isNotEmpty() }.single()

        clips.clipToMovie(clip.id).blockingAwait()
        // After conversion there are two movies, the scanned one and the former clip at the same
        // path, and no clips.
        assertTrue(movies.getMovies().await { it.size == 2 }.any { it.path == clip.path })
        assertTrue(clips.getClips().await { it.isEmpty() }.isEmpty())

        val movie = movies.getMovies().await { it.size == 2 }.single { it.path == clip.path }
        // Converting back restores a single clip with the original path and leaves one movie.
        movies.movieToClip(movie.id).blockingAwait()
        assertEquals(clip.path, clips.getClips().await { it.isNotEmpty() }.single().path)
        assertEquals(1, movies.getMovies().await { it.size == 1 }.size)
    }

    @Test
    fun deleteClipMovieAndShow() {
        val (clip, movie, show) = scanned()

        // Each removal reports true; the files must then be gone from disk, from the three live
        // lists and from the media store.
        assertTrue(clips.removeClipById(clip.id).blockingGet())
        assertTrue(movies.removeMovieById(movie.id).blockingGet())
        assertTrue(shows.removeShowById(show.id).blockingGet())

        listOf(clip.path, movie.path, show.path).forEach { assertFalse(File(it).exists()) }
        assertTrue(clips.getClips().await { it.isEmpty() }.isEmpty())
        assertTrue(movies.getMovies().await { it.isEmpty() }.isEmpty())
        assertTrue(shows.getShows().await { it.isEmpty() }.isEmpty())
        val left = videoNames().map { it["_data"] }
        listOf(clip.path, movie.path, show.path).forEach { assertFalse(it in left) }
    }

    @Test
    fun anUnreachableOrFailingServerLeavesEveryFileAClip() {
        // Port 0 lets the system pick a free port. Every request gets status 500, and the length
        // -1 means no response body.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        // The port is bound and then closed at once by use, so nothing listens on it and
        // connections to it fail.
        val closedPort = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        try {
            // Each server case builds its own library with the metadata URL set to that server, so
            // the two results don't mix.
            for (url in listOf("http://127.0.0.1:${failing.address.port}/", "http://127.0.0.1:$closedPort/")) {
                val other = TestLibrary().apply {
                    video("Movies/The.Matrix.1999.1080p.mkv")
                    video("Shows/Show.Name.S01E02.mp4")
                    metadataUrl = url
                }.serve()
                VideoContentInteractor(other.videoRepository).updateContent().blockingAwait()
                // Neither file becomes a movie: both stay clips.
                assertEquals(2, ClipInteractor(other.videoRepository).getClips().await { it.size == 2 }.size)
                assertTrue(MovieInteractor(other.videoRepository).getMovies().await().isEmpty())
            }
        } finally {
            failing.stop(0)
        }
    }

    @Test
    fun anUnauthorizedAnswerIsAskedAgainOnce() {
        // Counted inside the server's handler, once per request.
        var asked = 0
        val refusing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { asked++; it.sendResponseHeaders(401, -1); it.close() }
            start()
        }
        try {
            val other = TestLibrary().apply {
                video("Movies/The.Matrix.1999.1080p.mkv")
                metadataUrl = "http://127.0.0.1:${refusing.address.port}/"
            }.serve()
            VideoContentInteractor(other.videoRepository).updateContent().blockingAwait()
            assertEquals(1, ClipInteractor(other.videoRepository).getClips().await { it.size == 1 }.size)
            // Every answer is 401. Two requests means the first was asked again once and no more,
            // and the movie file still ends up a clip.
            assertEquals(2, asked)
        } finally {
            refusing.stop(0)
        }
    }
}
