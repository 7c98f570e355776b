/*
 * Presentation model for a movie: the base media fields plus mutable metadata, and lists of
 * companies, genres, actors, directors and writers. clone copies every scalar and refills the
 * copy's own lists, so the lists stay independent. equals extends the base comparison with the
 * scalar metadata only.
 */
package com.jalmero.televzr_player.presentation.models.video.movie

import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.video.common.PresentVideoActor
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable

class PresentMovie(
    id: Long,
    title: String,
    path: String,
    duration: Long
) : PresentMedia(id, title, path, duration),
    Cloneable<PresentMovie> {

    /**
     * Scalars start empty or zero until a caller fills them after construction.
     */
    var imdbId = ""
    var overview = ""
    var image = ""
    var poster = ""
    var releaseDate = ""
    var runtime = 0L
    var voteAverage = 0.0
    var popularity = 0.0

    /**
     * The lists are val, so clone can only add to the copy's lists, never swap them.
     */
    val productionCompanies = mutableListOf<String>()
    val genres = mutableListOf<String>()
    val actors = mutableListOf<PresentVideoActor>()
    val director = mutableListOf<String>()
    val writing = mutableListOf<String>()

    override fun clone(): PresentMovie {
        val tempMovie = PresentMovie(
            this.id, this.title, this.path, this.duration,
        )
        tempMovie.imdbId = this.imdbId
        tempMovie.overview = this.overview
        tempMovie.image = this.image
        tempMovie.poster = this.poster
        tempMovie.releaseDate = this.releaseDate
        tempMovie.runtime = this.runtime
        tempMovie.voteAverage = this.voteAverage
        tempMovie.popularity = this.popularity

        tempMovie.productionCompanies.addAll(this.productionCompanies)
        tempMovie.genres.addAll(this.genres)
        // The same PresentVideoActor objects end up in both lists, so editing an actor's fields
        // shows through original and copy.
        tempMovie.actors.addAll(this.actors)
        tempMovie.director.addAll(this.director)
        tempMovie.writing.addAll(this.writing)
        return tempMovie
    }

    override fun equals(other: Any?): Boolean {
        val superIsTheSame = super.equals(other)
        if (!superIsTheSame) return false
        // The base check accepts only another PresentMovie.
        other as PresentMovie
        // None of the five lists is compared, so two movies that differ only in genres or actors
        // count as equal.
        return imdbId == other.imdbId && overview == other.overview
                && image == other.image && poster == other.poster
                && releaseDate == other.releaseDate && runtime == other.runtime
                && voteAverage == other.voteAverage
                && popularity == other.popularity
    }

}
