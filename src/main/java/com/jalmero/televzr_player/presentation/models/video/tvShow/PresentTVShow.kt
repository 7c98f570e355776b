/*
 * Presentation model for a TV show: the base media fields plus metadata, lists of companies,
 * genres, actors and seasons, and a seasonPoster pair. clone copies the scalars and fills fresh
 * lists, but the seasons and actors inside are the same objects as in the original. equals
 * compares every field, lists included.
 */
package com.jalmero.televzr_player.presentation.models.video.tvShow

import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.video.common.PresentVideoActor
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable

class PresentTVShow(
    id: Long,
    title: String,
    path: String,
    duration: Long
) : PresentMedia(id, title, path, duration),
    Cloneable<PresentTVShow> {

    var runtime = 0L
    var voteAverage = 0.0
    var imdbId = ""
    var overview = ""
    var poster = ""
    var releaseDate = ""
    var productionCompanies = mutableListOf<String>()
    var genres = mutableListOf<String>()
    var actors = mutableListOf<PresentVideoActor>()
    var seasons = mutableListOf<PresentSeason>()
    /**
     * Defaults to -1 paired with an empty string; both parts are immutable types, so clone can
     * hand the same Pair to the copy.
     */
    var seasonPoster = Pair(-1L, "")

    override fun clone(): PresentTVShow {
        val newShow = PresentTVShow(
            this.id, this.title, this.path, this.duration
        )
        newShow.imdbId = this.imdbId
        newShow.overview = this.overview
        newShow.poster = this.poster
        newShow.releaseDate = this.releaseDate
        newShow.runtime = this.runtime
        newShow.voteAverage = this.voteAverage

        newShow.productionCompanies.addAll(this.productionCompanies)
        newShow.genres.addAll(this.genres)
        newShow.actors.addAll(this.actors)
        // Seasons are added as is, not via PresentSeason.clone, so changing a season's episodes
        // through the copy also changes the original.
        newShow.seasons.addAll(this.seasons)
        newShow.seasonPoster = seasonPoster
        return newShow
    }

    override fun equals(other: Any?): Boolean {
        val isSame = super.equals(other)
        if (!isSame) return false
        other as PresentTVShow
        // List equality is element by element, so seasons match through PresentSeason.equals and,
        // in turn, PresentTVShowEpisode.equals.
        return imdbId == other.imdbId && overview == other.overview
                && poster == other.poster
                && releaseDate == other.releaseDate
                && runtime == other.runtime
                && voteAverage == other.voteAverage
                && productionCompanies == other.productionCompanies
                && genres == other.genres
                && actors == other.actors
                && seasons == other.seasons
                && seasonPoster == other.seasonPoster
    }

}
