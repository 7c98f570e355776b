/*
 * Stores, converts, reads and deletes video records for the domain layer. It does so by
 * coordinating a clip storage split into Local, Provided and Remote parts with separate local
 * stores for movies and TV shows. Saving a file registers it with clipProvided and then asks
 * clipRemote for metadata to decide whether it becomes a clip, a movie or a show. Reads map Realm
 * records to domain entities behind LiveData. Deletes remove the file on disk first and drop the
 * records only if that worked.
 */
package com.jalmero.televzr_player.data.video.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData

import com.jalmero.televzr_player.data.video.models.local.RealmClip
import com.jalmero.televzr_player.data.video.models.local.RealmMovie
import com.jalmero.televzr_player.data.video.models.local.RealmTVShow
import com.jalmero.televzr_player.data.video.models.remote.response.ResponseType
import com.jalmero.televzr_player.data.video.models.remote.response.VideoResponse
import com.jalmero.televzr_player.data.video.models.remote.response.VideoResultResponse
import com.jalmero.televzr_player.data.video.repository.common.switchToMutable
import com.jalmero.televzr_player.data.video.repository.model.toRealmClip
import com.jalmero.televzr_player.data.video.repository.model.toRealmMovie
import com.jalmero.televzr_player.data.video.repository.model.toRealmTVShow
import com.jalmero.televzr_player.data.video.repository.model.local.toClip
import com.jalmero.televzr_player.data.video.repository.model.local.toMovie
import com.jalmero.televzr_player.data.video.repository.model.local.toTVShow
import com.jalmero.televzr_player.data.video.repository.model.local.toRealmClip
import com.jalmero.televzr_player.data.video.repository.model.local.toRealmMovie
import com.jalmero.televzr_player.data.video.repository.storage.ClipStorage
import com.jalmero.televzr_player.data.video.repository.storage.MovieStorage
import com.jalmero.televzr_player.data.video.repository.storage.ShowStorage
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.Movie
import com.jalmero.televzr_player.domain.entity.video.TVShow
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.realm.RealmObject

import java.io.File

class VideoRepositoryImpl(
    private val clipLocal: ClipStorage.Local,
    private val clipProvided: ClipStorage.Provided,
    private val clipRemote: ClipStorage.Remote,
    private val movieLocal: MovieStorage.Local,
    private val showLocal: ShowStorage.Local,
) : VideoRepository {

    /**
     * Registers the file with clipProvided, then blocks the calling thread on a one-path metadata
     * request. If that Single fails, blockingGet rethrows the error and no local record is
     * written.
     */
    override fun saveMediaFile(file: Clip) {
        clipProvided.createNewClip(file)

        clipRemote.getMeta(arrayOf(file.path)).blockingGet().let {
            if (it.ok && it.batchResultResponse?.isNotEmpty() == true) {
                if (it.batchResultResponse!![0].ok) {
                    // Starts as the domain Clip, so a CLIP type, a missing type or any other type
                    // leaves it unchanged and the next when saves it through
                    // clipLocal.createNewClip.
                    var realmObject: Any = file
                    when (it.batchResultResponse!![0].mediaItemResponse?.type ?: ResponseType.CLIP) {
                        ResponseType.MOVIE -> {
                            // Uses the response's movie data, or a blank RealmMovie when it is
                            // absent; duration and path always come from the local file,
                            // overriding anything the service sent.
                            realmObject =
                                (it.batchResultResponse!![0].mediaItemResponse?.movieResponse?.toRealmMovie()
                                    ?: RealmMovie()).apply {
                                    duration = file.duration
                                    path = file.path
                                }
                        }
                        ResponseType.TV_SHOW -> {
                            realmObject =
                                (it.batchResultResponse!![0].mediaItemResponse?.tvShowResponse?.toRealmTVShow()
                                    ?: RealmTVShow()).apply {
                                    duration = file.duration
                                    path = file.path
                                    // Only the first episode gets the file's duration; a show with
                                    // no episodes gets none.
                                    episodes.firstOrNull()?.duration = file.duration
                                }
                        }
                        else -> {
                        }
                    }

                    when (realmObject) {
                        is Clip -> clipLocal.createNewClip(realmObject)
                        is RealmMovie -> movieLocal.saveMovie(realmObject)
                        is RealmTVShow -> showLocal.saveTVShows(listOf(realmObject))
                        else -> {
                            //No-op
                        }
                    }
                    // Returning here keeps the fallback below from saving the same file a second
                    // time as a clip.
                    return
                }
            }
        }

        // Reached when the response is not ok, has a null or empty batch, or its first result is
        // not ok.
        clipLocal.createNewClip(file)
    }

    /**
     * Same order as saveMediaFile (Provided first, then Local) but with no metadata lookup, so the
     * item is always stored as a clip.
     */
    override fun createNewClip(clip: Clip) {
        clipProvided.createNewClip(clip)
        clipLocal.createNewClip(clip)
    }

    /**
     * Each update below is deferred: the storage call runs only when the Completable is
     * subscribed, on the subscriber's thread, and a thrown exception becomes onError.
     */
    override fun updateClipPhoto(id: Long, photo: String): Completable {
        return Completable.fromAction {
            clipLocal.updateClipPhoto(id, photo)
        }
    }

    override fun updateMoviePhoto(id: Long, photo: String): Completable {
        return Completable.fromAction {
            movieLocal.updateMoviePhoto(id, photo)
        }
    }

    override fun updateMovieName(id: Long, name: String): Completable {
        return Completable.fromAction {
            movieLocal.updateMovieName(id, name)
        }
    }

    override fun updateShowName(id: Long, name: String): Completable {
        return Completable.fromAction {
            showLocal.updateShowName(id, name)
        }
    }

    override fun updateShowPhoto(id: Long, photo: String): Completable {
        return Completable.fromAction {
            showLocal.updateShowPhoto(id, photo)
        }
    }

    /**
     * The clip is read and converted when this method is called, not on subscription. The clip
     * record is removed before the movie is saved.
     */
    override fun clipToMovie(id: Long): Completable {
        val item = clipLocal.getClipById(id).toRealmMovie()

        return Completable.fromCallable {
            clipLocal.removeItemById(id)
            movieLocal.saveMovie(item)
        }
    }

    /**
     * Mirror of clipToMovie: the movie is read eagerly, and on subscription it is removed before
     * the clip is saved.
     */
    override fun movieToClip(id: Long): Completable {
        val item = movieLocal.getMovieById(id).toRealmClip()

        return Completable.fromCallable {
            movieLocal.removeMovieById(id)
            clipLocal.saveItem(item)
        }
    }

    override fun updateClipName(id: Long, name: String): Completable {
        // The file path is read on subscription and the Provided rename runs first. andThen starts
        // the local rename only after that Completable completes, so an error there leaves the
        // local name unchanged.
        return Observable.fromCallable { clipLocal.getItemById(id).filePath }.flatMapCompletable {
            clipProvided.updateVideoNameByPath(it, name)
        }.andThen(
            Completable.fromAction {
                clipLocal.updateVideoName(id, name)
            }
        )
    }

    override fun getShows(): LiveData<List<TVShow>> {
        // Each Realm show in the emitted list is mapped to a domain TVShow inside switchToMutable.
        return showLocal.getShows().switchToMutable { it.map { show -> show.toTVShow() } }
    }

    override fun getShowById(id: Long): LiveData<TVShow> {
        // fromCallable emits a single item, so this LiveData delivers one snapshot, not later
        // changes. With no subscribeOn, the read runs on the thread that activates the LiveData.
        val obs = Observable.fromCallable { showLocal.getShowById(id) }.map { it.toTVShow() }
            .toFlowable(BackpressureStrategy.DROP)
        return obs.toLiveData()
    }

    override fun getMovies(): LiveData<List<Movie>> {
        // Same mapping as getShows, for movies.
        return movieLocal.getMovies().switchToMutable { it.map { movie -> movie.toMovie() } }
    }

    override fun getMovieById(id: Long): LiveData<Movie> {
        // One-shot read, as in getShowById.
        val obs = Observable.fromCallable { movieLocal.getMovieById(id) }.map { it.toMovie() }
            .toFlowable(BackpressureStrategy.DROP)
        return obs.toLiveData()
    }

    override fun getClips(): LiveData<List<Clip>> {
        // Same mapping as getShows, for clips.
        return clipLocal.getClips().switchToMutable { it.map { clip -> clip.toClip() } }
    }

    override fun getClipById(id: Long): LiveData<Clip> {
        // One-shot read, as in getShowById.
        val obs = Observable.fromCallable { clipLocal.getClipById(id) }.map { it.toClip() }
            .toFlowable(BackpressureStrategy.DROP)
        return obs.toLiveData()
    }

    // Requests metadata for all local videos in one batch and stores each one as a clip, movie or TV show;
    // if anything fails, falls back to the movies and shows already known for each path.
    override fun updateVideoData(): Completable {
        return updateLocalVideos().flatMap { data ->
            clipRemote.getMeta(data.map { it.filePath }.toTypedArray()).toObservable().flatMap {
                // Both sources emit once, so zip yields exactly one pair of the clip list and the
                // response.
                Observable.zip(
                    Observable.just(
                        data
                    ), Observable.just(it), BiFunction { t1: List<RealmClip>, t2: VideoResponse ->
                        Pair(t1, t2)
                    })
            }
        }.flatMap {
            Observable.fromCallable {
                // A null batch becomes an empty list instead of a null.
                return@fromCallable Pair(
                    it.first,
                    it.second.batchResultResponse?.toList() ?: listOf()
                )
            }
        }.flatMap {
            Observable.fromCallable {
                val output: MutableList<Pair<RealmClip, VideoResultResponse>> = mutableListOf()
                // Matches clip i with result i, so results must come back in request order. With 3
                // clips and 2 results, index 2 throws IndexOutOfBoundsException and the fallback
                // below takes over. A null batch with any clips fails at index 0; extra results
                // are ignored.
                for (i in 0 until it.first.size) {
                    output.add(Pair(it.first[i], it.second[i]))
                }

                return@fromCallable output
            }
        }.flatMapIterable { it }.flatMap {
            Observable.fromCallable {
                var output: RealmObject

                // A failed per-item result goes through toClipIfNotMovie, so an existing movie
                // stays a movie.
                if (it.second.ok) {
                    // A missing type counts as CLIP.
                    when (it.second.mediaItemResponse?.type ?: ResponseType.CLIP) {
                        ResponseType.MOVIE -> {
                            // A clip whose stored record reports isMovieOrigin stays a clip even
                            // when the service says MOVIE.
                            output = if (clipLocal.getClipById(it.first.id).isMovieOrigin) {
                                it.first
                            } else {
                                parseRealmMovie(it.first, it.second)
                            }
                        }
                        ResponseType.TV_SHOW -> {
                            // Unlike MOVIE, no origin check is made; any TV_SHOW result becomes a
                            // show.
                            output = parseRealmTvShow(it.first, it.second)
                        }
                        else -> {
                            output = toClipIfNotMovie(it.first)
                        }
                    }
                } else {
                    output = toClipIfNotMovie(it.first)
                }

                return@fromCallable output
            }
        }.onErrorResumeNext { _: Throwable ->
            updateLocalVideos().flatMapIterable { it }.flatMap {
                Observable.fromCallable {
                    val movie: RealmMovie = movieLocal.getMovieByPath(it.filePath)
                    val show: RealmTVShow = showLocal.getShowByPath(it.filePath)

                    // An id of -1 marks a lookup with no match. A movie at the path wins over a
                    // show, and with neither the plain clip is kept.
                    return@fromCallable if (movie.id != -1L)
                        movie
                    else if (show.id != -1L)
                        show
                    else
                        it
                }
            }
        }.toList().flatMapCompletable {
            // Splits the collected objects by runtime type and writes clips, then shows, then
            // movies.
            Completable.fromAction {
                with(clipLocal) {
                    updateClips(it.filterIsInstance<RealmClip>())
                }
                with(showLocal) {
                    saveTVShows(it.filterIsInstance<RealmTVShow>())
                }
                with(movieLocal) {
                    updateMovies(it.filterIsInstance<RealmMovie>())
                }
            }
        }
    }

    /**
     * Looks up a movie with the clip's id. If one exists (id not -1), the clip is returned as a
     * RealmMovie so it stays a movie; for example, clip 7 with a stored movie 7 becomes a movie.
     * Otherwise the clip is returned unchanged.
     */
    private fun toClipIfNotMovie(clip: RealmClip): RealmObject {
        val movie: RealmMovie = movieLocal.getMovieById(clip.id)

        return if (movie.id != -1L) clip.toRealmMovie() else clip
    }

    /**
     * Same construction as the MOVIE branch of saveMediaFile, but takes path from the clip's
     * filePath.
     */
    private fun parseRealmMovie(clip: RealmClip, response: VideoResultResponse): RealmMovie {
        return (response.mediaItemResponse?.movieResponse?.toRealmMovie()
            ?: RealmMovie()).apply {
            duration = clip.duration
            path = clip.filePath
        }
    }

    /**
     * Same rules as the TV_SHOW branch of saveMediaFile: duration on the show and only on its
     * first episode.
     */
    private fun parseRealmTvShow(clip: RealmClip, response: VideoResultResponse): RealmTVShow {
        return (response.mediaItemResponse?.tvShowResponse?.toRealmTVShow() ?: RealmTVShow())
            .apply {
                duration = clip.duration
                path = clip.filePath

                episodes.firstOrNull()?.duration = clip.duration
            }
    }

    private fun updateLocalVideos(): Observable<MutableList<RealmClip>> {
        // Turns each emission of clipProvided.getVideos into one list of RealmClips, converted
        // item by item.
        return clipProvided.getVideos().flatMap { videos ->
            Observable.just(videos).flatMapIterable { it }.flatMap {
                Observable.fromCallable { it.toRealmClip() }
            }.toList().toObservable()
        }
    }

    private fun deleteContentFile(path: String): Boolean {
        // File.delete reports failure as false, for example when the file is already gone, instead
        // of throwing for that case.
        return File(path).delete()
    }

    /**
     * The file is deleted first. Only if that returns true are the local record and the Provided
     * entry removed, so a clip whose file is missing keeps its records and yields false.
     */
    override fun removeClipById(id: Long): Single<Boolean> {
        return Single.fromCallable {
            val item = clipLocal.getClipById(id)

            val success = deleteContentFile(item.filePath)

            if (success) {
                clipLocal.removeItem(item)
                clipProvided.removeVideoByPath(item.filePath)
            }

            return@fromCallable success
        }
    }

    /**
     * Same delete-then-remove rule as removeClipById, using the movie's path.
     */
    override fun removeMovieById(id: Long): Single<Boolean> {
        return Single.fromCallable {
            val item = movieLocal.getMovieById(id)

            val success = deleteContentFile(item.path)

            if (success) {
                movieLocal.removeMovieById(item.id)
                clipProvided.removeVideoByPath(item.path)
            }

            return@fromCallable success
        }
    }

    /**
     * Same delete-then-remove rule as removeClipById, using the show's path.
     */
    override fun removeTVShowById(id: Long): Single<Boolean> {
        return Single.fromCallable {
            val item = showLocal.getShowById(id)

            val success = deleteContentFile(item.path)

            if (success) {
                showLocal.removeTVShowById(item.id)
                clipProvided.removeVideoByPath(item.path)
            }

            return@fromCallable success
        }
    }
}
