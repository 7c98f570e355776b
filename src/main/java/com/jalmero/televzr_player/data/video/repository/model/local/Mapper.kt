/*
 * Converts between the Realm persistence models and the domain video entities, each as a one-way
 * extension function. A clip can become a plain clip, a bare movie or a bare show, and can be
 * moved into the movie table and back. Realm movies and shows become full domain objects, with
 * nested actors and episodes converted through the actor and episode mappers further down. Scalar
 * fields are assigned one by one, while list fields are appended with addAll into the target's own
 * collections.
 */
package com.jalmero.televzr_player.data.video.repository.model.local

import com.jalmero.televzr_player.data.video.models.local.RealmClip
import com.jalmero.televzr_player.data.video.models.local.RealmMovie
import com.jalmero.televzr_player.data.video.models.local.RealmTVShow
import com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode
import com.jalmero.televzr_player.data.video.models.local.RealmVideoActor
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.domain.entity.video.Movie
import com.jalmero.televzr_player.domain.entity.video.TVShow
import com.jalmero.televzr_player.domain.entity.video.TVShowEpisode
import com.jalmero.televzr_player.domain.entity.video.VideoActor

/**
 * ClipType.valueOf needs the stored type string to equal a ClipType constant name exactly; any
 * other value makes it throw IllegalArgumentException.
 */
fun RealmClip.toClip(): Clip = Clip(
        this.id,
        this.fileName,
        this.filePath,
        this.duration,
        this.creationDate,
        ClipType.valueOf(this.type),
        this.photo
)

/**
 * Only the five shared fields are carried over; the clip's type and photo are dropped, and the
 * movie's metadata keeps whatever its constructor sets.
 */
fun RealmClip.toMovie(): Movie = Movie(
        this.id,
        this.fileName,
        this.filePath,
        this.duration,
        this.creationDate
)

/**
 * Same five-field reduction as toMovie, producing a show instead.
 */
fun RealmClip.toShow(): TVShow = TVShow(
        this.id,
        this.fileName,
        this.filePath,
        this.duration,
        this.creationDate)

fun RealmClip.toRealmMovie(): RealmMovie =
        RealmMovie().apply {
            id = this@toRealmMovie.id
            title = this@toRealmMovie.fileName
            // The clip's photo is not copied, so the new movie starts with an empty poster.
            poster = ""
            path = this@toRealmMovie.filePath
            duration = this@toRealmMovie.duration
            creationDate = this@toRealmMovie.creationDate
        }

fun RealmMovie.toRealmClip(): RealmClip = RealmClip().apply {
    filePath = this@toRealmClip.path
    fileName = this@toRealmClip.title
    duration = this@toRealmClip.duration
    photo = this@toRealmClip.poster
    // A movie turned back into a clip is always typed as a camera clip and flagged with
    // isMovieOrigin, and its poster becomes the clip photo; the movie's id is not copied.
    type = ClipType.FROM_CAMERA.toString()
    isMovieOrigin = true
    creationDate = this@toRealmClip.creationDate
}

fun RealmTVShow.toTVShow(): TVShow = TVShow(
        id = this.id,
        title = this.title,
        path = this.path,
        duration = this.duration,
        creationDate = this.creationDate
).apply {
    imdbId = this@toTVShow.imdbId
    overview = this@toTVShow.overview
    poster = this@toTVShow.poster
    releaseDate = this@toTVShow.releaseDate
    runtime = this@toTVShow.runtime
    voteAverage = this@toTVShow.voteAverage
    // Collections are appended rather than replaced, so each list holds the Realm items in order
    // after anything the constructor already put there; actors and episodes are mapped element by
    // element.
    productionCompanies.addAll(this@toTVShow.productionCompanies)
    genres.addAll(this@toTVShow.genres)
    actors.addAll(this@toTVShow.actors.map { it.toVideoActor() })
    episodes.addAll(this@toTVShow.episodes.map { it.toTVShowEpisode() })
    // Missing season poster is represented by id -1 and an empty image
    seasonPoster = Pair(
            this@toTVShow.seasonPoster?.id ?: -1L,
            this@toTVShow.seasonPoster?.image ?: ""
    )
}

fun RealmTVShowEpisode.toTVShowEpisode(): TVShowEpisode = TVShowEpisode().apply {
    id = this@toTVShowEpisode.id
    title = this@toTVShowEpisode.title
    overview = this@toTVShowEpisode.overview
    releaseDate = this@toTVShowEpisode.releaseDate
    poster = this@toTVShowEpisode.poster
    episodeNumber = this@toTVShowEpisode.episodeNumber
    seasonNumber = this@toTVShowEpisode.seasonNumber
    duration = this@toTVShowEpisode.duration
}

fun RealmMovie.toMovie(): Movie = Movie(
        id = this.id,
        title = this.title,
        path = this.path,
        duration = this.duration,
        creationDate = this.creationDate
).apply {
    imdbId = this@toMovie.imdbId
    overview = this@toMovie.overview
    image = this@toMovie.image
    poster = this@toMovie.poster
    releaseDate = this@toMovie.releaseDate
    runtime = this@toMovie.runtime
    voteAverage = this@toMovie.voteAverage
    // Unlike shows, movies also carry image, popularity, director and writing.
    popularity = this@toMovie.popularity
    productionCompanies.addAll(this@toMovie.productionCompanies)
    genres.addAll(this@toMovie.genres)
    actors.addAll(this@toMovie.actors.map { it.toVideoActor() })
    director.addAll(this@toMovie.director)
    writing.addAll(this@toMovie.writing)
}

fun RealmVideoActor.toVideoActor(): VideoActor = VideoActor().apply {
    id = this@toVideoActor.id
    name = this@toVideoActor.name
    character = this@toVideoActor.character
    image = this@toVideoActor.image
}
