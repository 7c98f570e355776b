/*
 * Mutable model for one episode with a field-by-field clone and value equality. PresentSeason
 * relies on both when it copies and compares its episode list.
 */
package com.jalmero.televzr_player.presentation.models.video.tvShow

import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable

class PresentTVShowEpisode : Cloneable<PresentTVShowEpisode>{

    var id = -1L
    var title = ""
    var overview = ""
    var poster = ""
    var releaseDate = ""
    var episodeNumber = 0
    var seasonNumber = 0
    var duration = 0L

    override fun clone(): PresentTVShowEpisode {
        val newEpisode = PresentTVShowEpisode()
        newEpisode.id = id
        newEpisode.title = title
        newEpisode.overview = overview
        newEpisode.poster = poster
        newEpisode.releaseDate = releaseDate
        newEpisode.episodeNumber = episodeNumber
        newEpisode.seasonNumber = seasonNumber
        newEpisode.duration = duration
        return newEpisode
    }

    override fun equals(other: Any?): Boolean {
        // Null or any other type is never equal.
        if (other !is PresentTVShowEpisode) return false
        // id is not compared.
        return title == other.title && overview == other.overview
                && poster == other.poster && releaseDate == other.releaseDate
                && episodeNumber == other.episodeNumber
                && seasonNumber == other.seasonNumber
                && duration == other.duration
    }

    /**
     * Uses only season and episode numbers, both checked by equals, so equal episodes always hash
     * alike; season 1 episode 3 gives 31*1 + 3 = 34.
     */
    override fun hashCode() = 31 * seasonNumber + episodeNumber

}
