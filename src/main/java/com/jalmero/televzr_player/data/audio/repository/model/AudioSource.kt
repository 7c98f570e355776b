/*
 * Merges four Realm live queries (artists, albums, tracks and genres) into one artist, album and
 * track tree, published as a LiveData list of artists. Each source callback copies the current
 * artist list and attaches the incoming rows to their parents by id, and tracks to genres by name.
 * It then calls update to post the list. Album and track rows that arrive before any artist are
 * parked in the albums and audios buffers, and the first artist emission attaches them. Every
 * rebuild counts tracks before and after, and the artist list is swapped only when the new tree
 * holds at least as many tracks.
 */
package com.jalmero.televzr_player.data.audio.repository.model

import android.util.Log
import java.io.File

import androidx.lifecycle.MediatorLiveData

import com.jalmero.televzr_player.data.audio.models.local.RealmAlbum
import com.jalmero.televzr_player.data.audio.models.local.RealmArtist
import com.jalmero.televzr_player.data.audio.models.local.RealmAudio
import com.jalmero.televzr_player.data.audio.models.local.RealmGenre
import com.jalmero.televzr_player.data.audio.repository.replace
import com.jalmero.televzr_player.data.audio.repository.model.local.toAlbum
import com.jalmero.televzr_player.data.audio.repository.model.local.toArtist
import com.jalmero.televzr_player.data.audio.repository.model.local.toAudio
import com.jalmero.televzr_player.data.audio.repository.model.local.toGenre
import com.jalmero.televzr_player.domain.entity.audio.Artist
import com.jalmero.televzr_player.domain.entity.audio.Genre
import com.jalmero.televzr_player.realm.RealmLiveData

/**
 * Callbacks run on the main thread as each source emits, in no set order. MediatorLiveData
 * observes the four sources only while this object has an active observer, so the buffers below
 * cover album or track emissions that arrive before the artists.
 */
class AudioSource(
    artistSource: RealmLiveData<RealmArtist>,
    albumSource: RealmLiveData<RealmAlbum>,
    audioSource: RealmLiveData<RealmAudio>,
    genreSource: RealmLiveData<RealmGenre>
) : MediatorLiveData<List<Artist>>() {

    /**
     * The published tree; every later change to its membership goes through replace on this same
     * list instance.
     */
    private val artists = arrayListOf<Artist>()
    /**
     * Album rows held while artists is still empty; the first artist emission attaches them and
     * then clears this buffer.
     */
    private val albums = arrayListOf<RealmAlbum>()
    /**
     * Latest track rows, kept even after they are attached, so the artist and genre callbacks can
     * rebuild tracks from them.
     */
    private val audios = arrayListOf<RealmAudio>()
    /**
     * Genres from the genre source, matched to tracks by name and filled with their tracks when
     * tracks are rebuilt.
     */
    private val genres = arrayListOf<Genre>()

    init {
        this.addSource(artistSource) { realmArtists ->
            var size = artists.flatMap { artist -> artist.albums.flatMap { album -> album.audios } }.size

            val temp = ArrayList(this.artists)
            // With artists empty, size is 0, so the count check below always passes and any
            // buffered albums and tracks get attached.
            if (temp.isEmpty()) {
                val firstTime = realmArtists.toList().map { realmArtist -> realmArtist.toArtist() }
                temp.addAll(firstTime)

                if (albums.isNotEmpty()) {
                    temp.forEach { artist ->
                        val albumList = albums
                            .filter { it.artistId == artist.id }
                            .map { realmAlbum -> realmAlbum.toAlbum().apply { this.artist = artist } }
                        artist.albums.replace(albumList)
                    }

                    this.albums.clear()

                    // Tracks are attached only inside the album branch, since they are matched by
                    // albumId to the albums just built from the buffer.
                    if (audios.isNotEmpty()) {
                        temp.forEach { artist ->
                            artist.albums.forEach { album ->
                                val audioTrackList = audios
                                    .filter { it.albumId == album.id }
                                    .map { realmAudio ->
                                        realmAudio.toAudio().apply {
                                            this.album = album
                                            // Only the track's link to its genre is set here; the
                                            // genre's own audios list is filled by the track and
                                            // genre callbacks.
                                            this.genre = genres.find { it.name == realmAudio.genre }
                                        }
                                    }
                                album.audios.replace(audioTrackList)
                            }
                        }
                        var nSize = temp.flatMap { artist ->
                            artist.albums.flatMap { album -> album.audios }
                        }.size
                        // For example, if the tree held 12 tracks and this rebuild gives 10,
                        // artists keeps its old list, though update still posts.
                        if (nSize >= size) {
                            artists.replace(temp)
                        }
                        Log.d("myLog", "1 update:::::::::::::::::::::  => $nSize")
                        update()
                    }
                }
                // Kept even before albums and tracks arrive, so their later emissions attach to them
                if (artists.isEmpty()) artists.replace(temp)
            } else {
                // Rebuild the artists, carrying over the albums already attached to a matching artist
                temp.replace(realmArtists.map { realmArtist ->
                    val artist = realmArtist.toArtist()
                    // temp still holds the previous artists here, since the whole map runs before
                    // temp.replace; an artist missing from the new emission is dropped.
                    val priorArtist = temp.find { it.id == artist.id }
                    // The old album objects are reused and pointed at the new artist object, so
                    // their tracks come along without a rebuild.
                    priorArtist?.albums?.map { album ->
                        album.apply { this.artist = artist }
                    }?.let { newAlbums ->
                        artist.albums.replace(newAlbums)
                    }
                    artist
                })

                val nSize = temp
                    .flatMap { artist ->
                        artist.albums
                            .flatMap { album -> album.audios }
                    }.size
                if (nSize >= size) {
                    artists.replace(temp)
                }
                Log.d("myLog", "2 update:::::::::::::::::::::  => $nSize")
                update()
            }
        }

        this.addSource(albumSource) { realmAlbums ->
            var size = artists.flatMap { artist -> artist.albums.flatMap { album -> album.audios } }.size
            Log.d("myLog", "old:  $size ::: ${realmAlbums.flatMap { album -> album.tracks }.size}")
            // An emission with fewer tracks than the tree already holds is dropped. For example, 3
            // albums of 4 tracks give size 12, so albums whose tracks add up to 10 change nothing.
            // Tracks whose files were deleted since count as held, as in the tracks' guard below.
            if (size > audios.count { audio -> realmAlbums.any { it.id == audio.albumId } } + audios.count { !File(it.filePath).exists() }) return@addSource
            // temp is a new list but holds the same Artist objects, so the album changes below
            // land on the published artists even when the count check later skips the swap.
            val temp = ArrayList(artists)
            if (temp.isNotEmpty()) {
                temp.forEach { artist ->
                    val oldAlbums = artist.albums
                    val newAlbums = realmAlbums
                        .filter { it.artistId == artist.id }
                        .toList()
                        .map { album ->
                            album.toAlbum().apply {
                                this.artist = artist
                            }
                        }

                    newAlbums.forEach { album ->
                        val priorAlbum = oldAlbums.find { it.id == album.id }
                        // Tracks of the matching old album move to the new album object; an album
                        // with no prior match keeps whatever toAlbum gave it.
                        priorAlbum?.audios?.map { audio ->
                            audio.apply { this.album = album }
                        }?.let { newAudios ->
                            album.audios.replace(newAudios)
                        }
                        album.artist = artist
                    }

                    artist.albums.replace(newAlbums)
                }

                var nSize = temp.flatMap { artist -> artist.albums.flatMap { album -> album.audios } }.size
                if (nSize >= size) {
                    artists.replace(temp)
                }
                Log.d("myLog", "3 update:::::::::::::::::::::  => $nSize")
                update()
            } else {
                // With no artists yet, the rows are buffered until the artist callback attaches
                // them.
                albums.replace(realmAlbums)
            }
        }

        this.addSource(audioSource) { realmAudios ->
            var size = artists.flatMap { artist -> artist.albums.flatMap { album -> album.audios } }.size
            Log.d("myLog", "old:  $size ::: ${realmAudios.size}")
            // This is the same guard as for albums. Fewer audio rows than tracks already in the
            // tree means the emission is ignored, unless the missing ones are files deleted since.
            if (size > realmAudios.size + audios.count { !File(it.filePath).exists() }) return@addSource
            val temp = ArrayList(artists)
            // Rows are stored before the empty-artist check, so a later artist or genre emission
            // can attach them.
            audios.replace(realmAudios)
            // Genres are emptied first, so each ends up holding only the tracks rebuilt in this
            // pass.
            genres.forEach { it.audios.clear() }
            // With no artists, the rows stay only in audios and nothing is posted.
            if (temp.isNotEmpty()) {
                temp.forEach { artist ->
                    artist.albums.forEach { album ->
                        val audioTrackList = realmAudios.toList()
                            .filter { it.albumId == album.id }
                            .map { realmAudio ->
                                val audio = realmAudio.toAudio()
                                audio.album = album
                                val genre = genres.find { it.name == realmAudio.genre }
                                audio.genre = genre
                                genre?.audios?.add(audio)
                                audio
                            }
                        album.audios.replace(audioTrackList)
                    }
                }
                var nSize = temp.flatMap { artist -> artist.albums.flatMap { album -> album.audios } }.size
                if (nSize >= size) {
                    artists.replace(temp)
                }
                Log.d("myLog", "4 update:::::::::::::::::::::  => $nSize :: $size")
                update()
            }
        }

        this.addSource(genreSource) { realmGenres ->
            var size = artists.flatMap { artist -> artist.albums.flatMap { album -> album.audios } }.size
            Log.d("myLog", "old:  $size ::: ${realmGenres.sumOf { genre -> genre.trackCount }}")
            // Here the incoming count is the number of stored tracks in these genres, compared
            // against the current tree total.
            if (size > audios.count { audio -> realmGenres.any { it.name == audio.genre } }) return@addSource
            // Fresh Genre objects replace the old ones, so every track below is rebuilt from the
            // stored rows to link to the new objects.
            genres.replace(realmGenres.toList().map { realmGenre -> realmGenre.toGenre() })
            val temp = ArrayList(artists)
            temp.forEach { artist ->
                artist.albums.forEach { album ->
                    val audioTrackList = audios
                        .filter {
                            // Tracks that can no longer be read are skipped
                            try {
                                it.albumId == album.id
                            } catch (e: Exception) {
                                false
                            }
                        }
                        .map { realmAudio ->
                            val audio = realmAudio.toAudio()
                            audio.album = album
                            val genre = genres.find { it.name == realmAudio.genre }
                            audio.genre = genre
                            genre?.audios?.add(audio)
                            audio
                        }
                    album.audios.replace(audioTrackList)
                }
            }
            var nSize = temp.flatMap { artist -> artist.albums.flatMap { album -> album.audios } }.size
            if (nSize >= size) {
                artists.replace(temp)
            }
            Log.d("myLog", "5 update:::::::::::::::::::::  => $nSize")
            update()
        }

    }

    /**
     * postValue hands the artists list instance itself to observers, and several calls made before
     * the main thread runs the post are delivered only once.
     */
    private fun update() {
        val size = artists.flatMap { artist -> artist.albums.flatMap { album -> album.audios } }.size
        postValue(artists)
    }
}
