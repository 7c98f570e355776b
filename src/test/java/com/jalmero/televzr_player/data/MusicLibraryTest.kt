/*
 * Builds a library of thirteen untagged tracks in three artist folders plus one tagged WAV, then
 * tests the audio repository end to end. A scan through AudioContentInteractor fills tracks,
 * albums, artists and genres, and the observed LiveData lists follow later changes. Edits to
 * track, album and artist metadata must reach both the library and the media store rows. Deleting
 * a track removes its file and its rows. Each test runs scan() itself.
 */
package com.jalmero.televzr_player.data

import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.domain.usecases.interactor.audio.AlbumInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.audio.ArtistInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.audio.AudioContentInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.audio.AudioInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.audio.GenreInteractor
import com.jalmero.televzr_player.data.audio.storage.local.AlbumStorage
import com.jalmero.televzr_player.data.audio.storage.local.AudioStorage
import com.jalmero.televzr_player.domain.entity.dto.MetaDataAlbum
import com.jalmero.televzr_player.domain.entity.dto.MetaDataArtist
import com.jalmero.televzr_player.domain.entity.dto.MetaDataAudio
import com.jalmero.televzr_player.domain.usecases.interactor.audio.UpdateAlbumMetaInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.audio.UpdateArtistMetaInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.audio.UpdateAudioMetaInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MusicLibraryTest {

    /**
     * 4 + 5 + 4 untagged tracks plus one tagged WAV make the 14 tracks the tests wait for.
     */
    private val library = TestLibrary().apply {
        (1..4).forEach { track("Abba", "Arrival", it, "Song $it") }
        (1..5).forEach { track("Beatles", "Abbey Road", it, "Track $it") }
        (1..4).forEach { track("Cure", "Disintegration", it, "Piece $it") }
        taggedTrack("so-what", "Miles Davis", "Kind of Blue", "So What", "Jazz", 1959)
    }.serve()
    private val repository = library.audioRepository

    /**
     * blockingAwait holds the test thread until the Completable finishes, so the scan's writes are
     * done before any list is read.
     */
    private fun scan() = AudioContentInteractor(repository).updateContent().blockingAwait()

    @Test
    fun scanFillsTracksAlbumsArtistsAndGenres() {
        scan()

        // Waits on the size because the list can emit before all 14 rows are present.
        val tracks = AudioInteractor(repository).getAudioList().await { it.size == 14 }
        // 14 distinct paths show that no file was imported twice.
        assertEquals(14, tracks.map { it.path }.distinct().size)
        val soWhat = tracks.first { it.title == "So What" }
        assertEquals("Kind of Blue", soWhat.albumTitle)
        assertEquals("Miles Davis", soWhat.artistName)
        // taggedTrack's default of one second of audio gives 1000 ms.
        assertEquals(1000L, soWhat.duration)
        assertEquals(
            setOf("Arrival", "Abbey Road", "Disintegration", "Kind of Blue"),
            AlbumInteractor(repository).getAlbums().await().map { it.title }.toSet()
        )
        assertEquals(
            setOf("Abba", "Beatles", "Cure", "Miles Davis"),
            ArtistInteractor(repository).getArtists().await().filter { it.albums.isNotEmpty() }.map { it.name }.toSet()
        )
        // Tracks without a genre tag fall under the unknown genre
        assertEquals(listOf("<unknown>", "Jazz"), GenreInteractor(repository).getGenres().await().map { it.name })
    }

    @Test
    fun browseArtistsAlbumsAndTracksLive() {
        // Observed and awaited before the scan, so the same LiveData must react to the scan and
        // then to the rename.
        val tracks = AudioInteractor(repository).getAudioList()
        // With no predicate, await returns the first emission, whatever its size.
        tracks.await()
        scan()
        val all = tracks.await { it.size == 14 }

        val beatles = ArtistInteractor(repository).getArtists().await().first { it.name == "Beatles" }
        val abbeyRoad = ArtistInteractor(repository).getArtistAlbums(beatles.id).await().single()
        assertEquals("Abbey Road", abbeyRoad.title)
        assertEquals(
            (1..5).map { "Track $it" },
            AlbumInteractor(repository).getAlbumAudios(abbeyRoad.id).await().map { it.title }.sorted()
        )
        val song = all.first { it.title == "Song 2" }
        // Track number 2 comes from the "02 " prefix of the file name.
        assertEquals(2, AudioInteractor(repository).getAudioById(song.id).await().trackNumber)

        // A change in the library reaches the lists already observed
        AudioInteractor(repository).updateAudioName(song.id, "Renamed").blockingAwait()
        assertTrue(tracks.await { list -> list.any { it.title == "Renamed" } }.none { it.title == "Song 2" })
    }

    @Test
    fun anArtistsAlbumsAreFoundByItsId() {
        library.track("Abba", "Voulez-Vous", 1, "Chiquitita")
        // Registers a new provider over the same folder, now holding the added file.
        library.serve()
        scan()
        // Reads the stored rows directly, without LiveData. Both albums must be found by the
        // artist id on the new track.
        val abba = AudioStorage().audiosNow.first { it.album == "Voulez-Vous" }.artistId
        assertEquals(setOf("Arrival", "Voulez-Vous"), AlbumStorage().getAlbumsByArtistId(abba).map { it.name }.toSet())
    }

    @Test
    fun editTrackAlbumAndArtistMetadata() {
        scan()
        val song = AudioInteractor(repository).getAudioList().await { it.size == 14 }.first { it.title == "Song 1" }

        // Nulls are passed for fields left as they are; title, track 7 and disk 2 are the values
        // checked below.
        UpdateAudioMetaInteractor(repository).update(
            MetaDataAudio("Fernando", null, null, null, 7, null, 2, null, song.id, song.albumId, song.artistId, song.genreId)
        ).blockingAwait()
        UpdateAlbumMetaInteractor(repository).update(
            MetaDataAlbum("Arrival (Deluxe)", null, null, 1976, null, song.albumId, song.artistId, song.genreId)
        ).blockingAwait()
        UpdateArtistMetaInteractor(repository).update(MetaDataArtist(song.artistId, "ABBA", null)).blockingAwait()

        val row = library.mediaStore(columns = *arrayOf("_data", "title", "track", "album", "year", "artist"))
            .single { it["_data"] == song.path }
        // mediaStore reads every column with getString, so track 7 and year 1976 come back as
        // strings.
        assertEquals(mapOf("_data" to song.path, "title" to "Fernando", "track" to "7", "album" to "Arrival (Deluxe)",
            "year" to "1976", "artist" to "ABBA"), row)
        val edited = AudioInteractor(repository).getAudioById(song.id).await { it.title == "Fernando" }
        assertEquals(7, edited.trackNumber)
        assertEquals(2, edited.disk)
        // The album list comes from the music tree, which takes the album emission
        AlbumInteractor(repository).getAlbums().await { list -> list.any { it.title == "Arrival (Deluxe)" } }
        val album = AlbumInteractor(repository).getAlbumById(song.albumId).await { it.title == "Arrival (Deluxe)" }
        assertEquals(1976, album.year)
        assertEquals("ABBA", ArtistInteractor(repository).getArtistById(song.artistId).await { it.name == "ABBA" }.name)
    }

    @Test
    fun deleteTrackRemovesFileLibraryRowAndMediaStoreRow() {
        scan()
        val song = AudioInteractor(repository).getAudioList().await { it.size == 14 }.first { it.title == "Piece 3" }

        // true means the file was found and deleted.
        assertTrue(AudioInteractor(repository).removeAudioById(song.id).blockingGet())

        assertFalse(File(song.path).exists())
        assertTrue(AudioStorage().audiosNow.none { it.id == song.id })
        // The media store row must go as well as the library row.
        assertTrue(library.mediaStore(columns = *arrayOf("_data")).none { it["_data"] == song.path })
        // A file that is already gone is not removed from the library
        assertFalse(AudioInteractor(repository).removeAudioById(song.id).blockingGet())
    }
}
