/*
 * Media subtype that collects show details, cast and episodes after construction; every extra
 * field starts at zero, empty or a -1 placeholder.
 */
package com.jalmero.televzr_player.domain.entity.video

import com.jalmero.televzr_player.domain.entity.Media

class TVShow(
    id: Long,
    title: String,
    path: String,
    duration: Long,
    creationDate: Long
) : Media(id, title, path, duration, creationDate) {
    var runtime: Long = 0L
    var voteAverage: Double = 0.0
    var imdbId: String = ""
    var overview: String = ""
    var poster: String = ""
    var releaseDate: String = ""
    val productionCompanies: MutableList<String> = mutableListOf()
    val genres: MutableList<String> = mutableListOf()
    val actors: MutableList<VideoActor> = mutableListOf()
    /**
     * Episodes sit in one flat list, and each TVShowEpisode carries its own season and episode
     * numbers.
     */
    val episodes: MutableList<TVShowEpisode> = mutableListOf()
    /**
     * Defaults to a first value of -1L with an empty second value, which marks the pair as not yet
     * assigned.
     */
    var seasonPoster: Pair<Long, String> = Pair(-1L, "")
}
