/*
 * Has the same fields as TVShowEpisodeResponse, except that id is an Int rather than a Long.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model.tvshow

data class TvShowEpisode(
        val id: Int,
        val title: String,
        val overview: String = "",
        val poster: String,
        val release_date: String,
        val episode_number: Int,
        val season_number: Int
)
