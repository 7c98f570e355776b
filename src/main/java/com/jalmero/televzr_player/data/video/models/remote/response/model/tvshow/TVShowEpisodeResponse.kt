/*
 * Holds one remote episode record, and overview defaults to an empty string when the constructor
 * omits it.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model.tvshow

data class TVShowEpisodeResponse(
        val id: Long,
        val title: String,
        val overview: String = "",
        val poster: String,
        val release_date: String,
        val episode_number: Int,
        val season_number: Int
)
