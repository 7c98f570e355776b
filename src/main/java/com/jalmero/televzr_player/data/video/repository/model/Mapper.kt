/*
 * Converts network response models and locally provided video items into Realm storage objects.
 * Each function creates a Realm object and fills it field by field, mostly substituting empty
 * strings, empty lists or -1 where the response value is null. Nested actors and episodes go
 * through the other functions here, so one call on a show response converts its actors and
 * episodes as well.
 */
package com.jalmero.televzr_player.data.video.repository.model

import com.jalmero.televzr_player.data.video.models.local.RealmClip
import com.jalmero.televzr_player.data.video.models.local.RealmMovie
import com.jalmero.televzr_player.data.video.models.local.RealmTVShow
import com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode
import com.jalmero.televzr_player.data.video.models.local.RealmVideoActor
import com.jalmero.televzr_player.data.video.models.provided.VideoItem
import com.jalmero.televzr_player.data.video.models.remote.response.model.common.VideoActorResponse
import com.jalmero.televzr_player.data.video.models.remote.response.model.movie.MovieResponse
import com.jalmero.televzr_player.data.video.models.remote.response.model.tvshow.TVShowEpisodeResponse
import com.jalmero.televzr_player.data.video.models.remote.response.model.tvshow.TVShowResponse
import com.jalmero.televzr_player.domain.entity.video.ClipType

/**
 * Builds a movie record, defaulting each nullable string to an empty string.
 */
fun MovieResponse.toRealmMovie(): RealmMovie {
    return RealmMovie().also {
        it.id = this.id
        it.imdbId = this.imdbId ?: ""
        it.title = this.title ?: ""
        it.overview = this.overview ?: ""
        it.image = this.image ?: ""
        it.poster = this.poster ?: ""
        it.releaseDate = this.releaseDate ?: ""
        // Runtime, vote average and popularity are copied without any fallback.
        it.runtime = this.runtime
        it.voteAverage = this.voteAverage
        it.popularity = this.popularity
        // The Realm lists are appended to rather than replaced, and a null response list adds
        // nothing.
        it.productionCompanies.addAll(this.productionCompanies ?: emptyList())
        it.genres.addAll(this.genres ?: emptyList())
        // Each actor response becomes a stored actor through toRealmVideoActor.
        it.actors.addAll(this.actorsResponse?.map { actor -> actor.toRealmVideoActor() } ?: emptyList())
        it.director.addAll(this.director ?: emptyList())
        it.writing.addAll(this.writing ?: emptyList())
    }
}

fun VideoActorResponse.toRealmVideoActor(): RealmVideoActor {
    return RealmVideoActor().also {
        // A missing actor id becomes -1L, so several actors without an id end up sharing that same
        // value.
        it.id = this.id ?: -1L
        it.name = this.name ?: ""
        it.character = this.character ?: ""
        it.image = this.image ?: ""
    }
}

/**
 * Follows the movie mapping, but sets no image or popularity and adds episodes and a season
 * poster.
 */
fun TVShowResponse.toRealmTVShow(): RealmTVShow {
    return RealmTVShow().also {
        it.id = this.id
        it.imdbId = this.imdbId ?: ""
        it.title = this.title ?: ""
        it.overview = this.overview ?: ""
        it.poster = this.poster ?: ""
        it.releaseDate = this.releaseDate ?: ""
        it.runtime = this.runtime
        it.voteAverage = this.voteAverage
        it.productionCompanies.addAll(this.productionCompanies ?: emptyList())
        it.genres.addAll(this.genres ?: emptyList())
        it.actors.addAll(this.actorsResponse?.map { actor -> actor.toRealmVideoActor() } ?: emptyList())
        // Each episode response is converted by toRealmTVShowEpisode.
        it.episodes.addAll(this.episodes?.map { episode -> episode.toRealmTVShowEpisode() } ?: emptyList())
        // Only the first entry of seasonPoster is used. If the target seasonPoster is null, both
        // assignments are skipped.
        if (this.seasonPoster.isNotEmpty())
        // In the first pair, the first value is stored as the poster id and the second as its
        // image.
        this.seasonPoster.toList().also { seasonPoster ->
            it.seasonPoster?.id =
                seasonPoster[0].first
            it.seasonPoster?.image = seasonPoster[0].second
        }
    }
}

/**
 * Copies every episode field directly, with no empty-string or default fallbacks, and maps the
 * snake_case response names onto camelCase fields.
 */
fun TVShowEpisodeResponse.toRealmTVShowEpisode(): RealmTVShowEpisode {
    return RealmTVShowEpisode().also {
        it.id = this.id
        it.title = this.title
        it.episodeNumber = this.episode_number
        it.overview = this.overview
        it.poster = this.poster
        it.releaseDate = this.release_date
        it.seasonNumber = this.season_number
    }
}

/**
 * Uses the constructor instead of assigning fields, and always stores the type as the string form
 * of ClipType.FROM_CAMERA.
 */
fun VideoItem.toRealmClip(): RealmClip {
    return RealmClip(
        id = this.id,
        path = this.path,
        name = this.name,
        duration = this.duration,
        type = ClipType.FROM_CAMERA.toString()
    )
}
