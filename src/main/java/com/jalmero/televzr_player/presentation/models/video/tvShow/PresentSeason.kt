/*
 * Holds one season's number and its episodes. It offers a deep copy that clones each episode, and
 * value equality with a matching hash over both fields.
 */
package com.jalmero.televzr_player.presentation.models.video.tvShow

import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable

class PresentSeason : Cloneable<PresentSeason> {

    var seasonNumber = 0

    var episodes = mutableListOf<PresentTVShowEpisode>()

    override fun clone(): PresentSeason {
        val newSeason = PresentSeason()
        newSeason.seasonNumber = seasonNumber
        episodes.forEach{episode ->
            newSeason.episodes.add(episode.clone())
        }
        return newSeason
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PresentSeason) return false
        return seasonNumber == other.seasonNumber
                && episodes == other.episodes
    }

    /**
     * Hashes the same two fields equals uses; for season 2 with no episodes the empty list hashes
     * to 1, giving 31*2 + 1 = 63.
     */
    override fun hashCode() = 31 * seasonNumber + episodes.hashCode()
}
