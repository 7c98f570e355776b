/*
 * Keeps a local audio library in step with a provided source and exposes it as LiveData of domain
 * artists, albums, audios and genres. Every list getter derives its data from one AudioSource
 * built over the four local storage streams, so each view is computed from artists and their
 * nested albums and tracks. updateAudioData refreshes local storage in a fixed order, because
 * albums and tracks look up artist and album ids by name in data that earlier steps have already
 * written. Edit methods write to the provided side first and to local storage only after that
 * write completes.
 */
package com.jalmero.televzr_player.data.audio.repository

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData
import com.jalmero.televzr_player.data.audio.models.local.RealmAlbum
import com.jalmero.televzr_player.data.audio.models.local.RealmArtist
import com.jalmero.televzr_player.data.audio.models.local.RealmAudio
import com.jalmero.televzr_player.data.audio.models.provided.AudioItem
import com.jalmero.televzr_player.data.audio.repository.model.AudioSource
import com.jalmero.televzr_player.data.audio.repository.model.local.toAlbum
import com.jalmero.televzr_player.data.audio.repository.model.local.toArtist
import com.jalmero.televzr_player.data.audio.repository.model.provided.toRealmAlbum
import com.jalmero.televzr_player.data.audio.repository.model.provided.toRealmArtist
import com.jalmero.televzr_player.data.audio.repository.model.provided.toRealmAudio
import com.jalmero.televzr_player.data.audio.repository.storage.AlbumStorage
import com.jalmero.televzr_player.data.audio.repository.storage.ArtistStorage
import com.jalmero.televzr_player.data.audio.repository.storage.AudioStorage
import com.jalmero.televzr_player.data.audio.repository.storage.GenreStorage
import com.jalmero.televzr_player.domain.entity.audio.Album
import com.jalmero.televzr_player.domain.entity.audio.Artist
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.entity.audio.Genre
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

class AudioRepositoryImpl(
    private val audioLocal: AudioStorage.Local,
    private val audioProvided: AudioStorage.Provided,
    private val albumLocal: AlbumStorage.Local,
    private val albumProvided: AlbumStorage.Provided,
    private val artistLocal: ArtistStorage.Local,
    private val artistProvided: ArtistStorage.Provided,
    private val genreLocal: GenreStorage.Local,
    private val genreProvided: GenreStorage.Provided
) : AudioRepository {

    companion object {
        private const val QUERY_SIZE = 10
    }

    /**
     * Single combined view over the four local streams; getArtists returns it directly and every
     * other list getter derives from it.
     */
    private val source: AudioSource

    init {
        source = AudioSource(artistLocal.artists, albumLocal.albums, audioLocal.audios, genreLocal.genres)
    }

    override fun updateSource() {
    }

    /**
     * Artists come first, since updateAlbums and updateAudio resolve artistId by name from
     * artistLocal.artistsNow. Albums come before audio, since updateAudio resolves albumId from
     * albumLocal.albumsNow. Any failing step stops the rest of the chain.
     */
    override fun updateAudioData() =
        updateArtists()
            .andThen(updateGenres())
            .andThen(updateAlbums())
            .andThen(updateAudio())
            .andThen(checkDeletedInfo())


    override fun getArtists(): LiveData<List<Artist>> {
        return source
    }

    override fun getArtistById(id: Long): LiveData<Artist> {
        // Uses first rather than firstOrNull, so an id with no matching artist throws
        // NoSuchElementException inside the mapping.
        return source.switchToMutable { it.first { item -> item.id == id } }
    }

    override fun getAudios(): LiveData<List<Audio>> {
        return getArtists()
            .switchToMutable {
                // Flattens twice: artists to their albums' track lists, then into one list of
                // every track in artist order.
                it.map { artist ->
                    artist.albums
                        .map { album -> album.audios }
                        .flatten()
                }.flatten().apply { Log.d("myLog", "==size: $size") }
            }
    }

    override fun getGenres(): LiveData<List<Genre>> {
        // Genres are built from the tracks, so a genre that no track refers to never appears here.
        return getAudios().switchToMutable {
            ArrayList<Genre>()
                .apply {
                    // Tracks with a null genre are skipped. Duplicates are removed by equals, so
                    // two tracks sharing a genre add it once, and the result is then sorted by
                    // name.
                    it.forEach { item ->
                        val genre = item.genre
                        genre?.let { gen ->
                            if (!contains(genre)) add(gen)
                        }
                    }
                }.sortedBy { g -> g.name }
        }
    }

    override fun getGenreById(id: Long): LiveData<Genre> {
        return getGenres().switchToMutable {
            it.first { item -> item.id == id }
        }
    }

    override fun getAudiosByAlbumId(id: Long): LiveData<List<Audio>> {
        return source
            .switchToMutable {
                // Searches every artist's albums, because a list of artists has no direct index by
                // album id. An unknown id yields an empty list rather than an error.
                it.map { artist ->
                    artist.albums
                        .filter { album -> album.id == id }
                        .map { album -> album.audios }
                        .flatten()
                }.flatten()
            }
    }

    override fun getAudioById(id: Long): LiveData<Audio> {
        // When the id is missing, falls back to Audio.empty() instead of throwing, unlike
        // getArtistById and getGenreById.
        return getAudios().switchToMutable { audios ->
            audios.firstOrNull { it.id == id } ?: Audio.empty()
        }
    }

    override fun getAlbums(): LiveData<List<Album>> {
        return getArtists()
            .switchToMutable {
                it.map { artist ->
                    artist.albums
                }.flatten().sortedBy { album -> album.title }
            }
    }

    override fun getAlbumById(id: Long): LiveData<Album> {
        // Reads the stored album, then loads its artist through album.artistId, and emits one
        // domain Album with that artist attached. The stream emits once and then completes.
        val observable = Observable
            .fromCallable { albumLocal.getAlbumById(id) }
            .flatMap { album ->
                Observable
                    .fromCallable { artistLocal.getArtistById(album.artistId) }
                    .flatMap { artist ->
                        Observable.fromCallable {
                            album.toAlbum().apply {
                                this.artist = artist.toArtist()
                            }
                        }
                    }
            }
        //converting Rx Observable to LiveData
        return observable.toFlowable(BackpressureStrategy.DROP).toLiveData()
    }

    private fun updateArtists(): Completable {
        return artistProvided.artists
            .flatMapCompletable { newArtists ->
                Completable.fromAction {
                    newArtists.forEach { Log.d("myLog", "x: ${it.id}") }
                    val oldArtists = artistLocal.artistsNow
                    // A RealmArtist with id -1 named "<unknown>" is appended to every incoming
                    // list, so the merge always keeps it among the stored artists.
                    val mergeResult = mergeSources(oldArtists, newArtists.map { it.toRealmArtist() }.toMutableList().apply { add(RealmArtist(-1, "<unknown>")) })
                    artistLocal.updateArtists(mergeResult)
                }
            }
    }

    private fun updateAlbums(): Completable {
        return albumProvided.albums
            .flatMapCompletable { newAlbums ->
                Completable.fromAction {
                    val oldArtists = artistLocal.artistsNow
                    val oldAlbums = albumLocal.albumsNow
                    val newRealmAlbums = newAlbums.map { album ->
                        album.toRealmAlbum().apply {
                            // Each album's artistId comes from the stored artist whose name equals
                            // the album's artist. If no name matches, first throws and the whole
                            // update fails, which is why updateArtists must run before this step.
                            this.artistId = oldArtists.first { it.name == artist }.id
                        }
                    }
                    // mergeSources compares with equals, so this replaces the stored albums with
                    // the incoming set while keeping stored copies that are equal to incoming
                    // ones.
                    val mergeResult = mergeSources(oldAlbums, newRealmAlbums)
                    albumLocal.updateAlbums(mergeResult)
                }
            }
    }

    private fun updateGenres(): Completable {
        return genreProvided.genres
            .flatMapCompletable { newGenres ->
                Completable.fromAction {
                    val oldGenres = genreLocal.genresNow
                    val mergeResult = mergeSources(oldGenres, newGenres)
                    genreLocal.updateGenres(mergeResult)
                }
            }
    }

    private fun updateAudio(): Completable {
        // getProvidedAudios has already made sure an album and an artist exist for each track
        // name. The two passes below then copy their stored ids onto each item with apply,
        // changing the items in place.
        return getProvidedAudios()
            .flatMap { newAudioItems ->
                Observable.fromCallable { albumLocal.albumsNow }
                    .flatMap { albums ->
                        Observable.just(newAudioItems)
                            .flatMapIterable { it }
                            .map { audioItem ->
                                audioItem.apply {
                                    // Matches on album name only, so two albums with the same name
                                    // resolve to the first one stored.
                                    albumId = try {
                                        albums.first { it.name == audioItem.album }.id
                                    } catch (e: Exception) {
                                        (Math.random() * 1000000).toLong()
                                    }
                                }
                            }
                            .toList()
                            .toObservable()
                    }
            }
            .flatMap { withAlbumIds ->
                Observable.fromCallable { artistLocal.artistsNow }
                    .flatMap { artists ->
                        Observable.just(withAlbumIds)
                            .flatMapIterable { it }
                            .map { audioItem ->
                                audioItem.apply {
                                    artistId = try {
                                        artists.first { it.name == audioItem.artist }.id
                                    } catch (e: Exception) {
                                        (Math.random() * 1000000).toLong()
                                    }
                                }
                            }
                            .toList()
                            .toObservable()
                    }
            }
            .flatMapCompletable { realmAudios ->
                Completable.fromAction {
                    val oldAudios = audioLocal.audiosNow
                    // Only the result is stored: tracks missing from the provided list drop out,
                    // and new ones are appended after the kept ones.
                    val mergeResult = mergeSources(oldAudios, realmAudios)
                    audioLocal.updateItems(mergeResult)
                }
            }
    }

    private fun checkDeletedInfo(): Completable {
        return Completable.fromAction {
            // Runs last, after tracks are merged, so albums are checked against the final track
            // set.
            albumLocal.checkDeletedAlbums()
        }
    }

    private fun getProvidedAudios(): Observable<List<RealmAudio>> {
        return audioProvided.audios
            .flatMap { audios ->
                Observable.just(audios)
                    .flatMapIterable { it }
                    .flatMap { audio ->
                        val completable = calculateNotSavedData(audio)
                        // andThen holds back each track until its album and artist records exist,
                        // so the name lookups in updateAudio can find them.
                        completable.andThen(Observable.just(audio))
                    }
                    .toList()
                    .toObservable()
            }
            .map { it.map { el -> el.toRealmAudio() } }
    }

    private fun calculateNotSavedData(item: AudioItem): Completable {
        return Completable.fromAction {
            if (!albumLocal.hasExistAlbumByName(item.album))
                // The new album's artist id is -1 and its other text fields are empty. Only the
                // name is known at this point.
                albumLocal.saveAlbum(RealmAlbum((Math.random() * 1000000).toLong(), item.album, "", -1, "", -1L))
            if (!artistLocal.hasExistArtistByName(item.artist))
                // The artist id is taken from the name's hashCode, so the same name always yields
                // the same id across runs.
                artistLocal.saveArtist(RealmArtist(item.artist.hashCode().toLong(), item.artist))
        }
    }

    // keeps old items that are still present in newItems, then appends the new ones not yet in the result
    private fun <T> mergeSources(oldItems: List<T>, newItems: List<T>): List<T> {
        val result = ArrayList<T>()
        oldItems.forEach { if (newItems.contains(it)) result.add(it) }
        newItems.forEach { if (!result.contains(it)) result.add(it) }
        return result
    }

    override fun updateArtistName(artistId: Long, name: String): Completable {
        // The local name changes only after the provided update completes, so a provided failure
        // leaves local storage unchanged.
        return artistProvided.updateArtistNameById(artistId, name)
            .andThen(Completable.fromAction { artistLocal.updateArtistName(artistId, name) })
    }

    override fun updateArtistPhoto(artistId: Long, photo: String): Completable {
        // Touches local storage only; the provided source receives no photo change.
        return Completable.fromAction { artistLocal.updateArtistPhoto(artistId, photo) }
    }

    override fun updateAudioDiskNumber(id: Long, disk: Int): Completable {
        return Completable.fromAction {
            audioLocal.updateAudioDiskNumber(id, disk)
        }
    }

    override fun updateAlbumName(albumId: Long, name: String): Completable {
        return albumProvided.updateAlbumNameById(albumId, name)
            .andThen(Completable.fromAction { albumLocal.updateAlbumNameById(albumId, name) })
    }

    override fun updateAlbumYear(id: Long, year: Int): Completable {
        return albumProvided.updateAlbumYear(id, year)
            .andThen(Completable.fromAction { albumLocal.updateAlbumYear(id, year) })
    }

    override fun updateAlbumArt(id: Long, art: String): Completable {
        return albumProvided
            .updateAlbumArt(id, art)
            .andThen(Completable.fromAction { albumLocal.updateAlbumArt(id, art) })
    }

    override fun updateGenreName(id: Long, name: String): Completable {
        //TODO NOT IMPLEMENTED
        return Completable.fromAction { }
    }

    override fun updateAudioTrackNumber(id: Long, number: Int): Completable {
        // The provided side addresses tracks by file path, so the path is read from local storage
        // first. An unknown id fails here before anything is written.
        return Observable.fromCallable { audioLocal.getItemById(id).filePath }
            .flatMapCompletable { audioProvided.updateAudioTrackNumber(it, number) }
            .andThen(Completable.fromAction { audioLocal.updateAudioTrackNumber(id, number) })
    }

    override fun updateAudioName(id: Long, name: String): Completable {
        // Follows the same order as updateAudioTrackNumber: resolve the path, update the provided
        // side by path, then rename locally.
        return Observable.fromCallable { audioLocal.getItemById(id).filePath }
            .flatMapCompletable { audioProvided.updateAudioNameByPath(it, name) }
            .andThen(Completable.fromAction { audioLocal.updateAudioName(id, name) })
    }

    override fun removeAudioById(id: Long): Single<Boolean> {
        return Single.fromCallable {
            val audio = audioLocal.getItemById(id)
            // The file on disk is deleted first. Storage entries are removed only when that
            // deletion reports success, so a failed delete leaves every record in place.
            val wasDeleted = File(audio.filePath).delete()
            if (wasDeleted) {
                audioLocal.removeItem(audio)
                audioProvided.removeAudioByPath(audio.filePath)
                // An album left without tracks leaves the lists, as the content refresh drops it
                albumLocal.checkDeletedAlbums()
            }
            // Reports the result of the file deletion, which is false when nothing was removed.
            wasDeleted
        }
    }
}
