/*
 * Describes one cast member that a TvShow lists in its actors array.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model.tvshow

data class TvShowActor(
        val id: Int,
        val name: String,
        val character: String,
        val image: String
)
