/*
 * Carries a show's details, including its genres, companies and cast.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model.tvshow

/**
 * Because several fields are arrays, the generated equals and hashCode compare those arrays by
 * identity, not by contents.
 */
data class TvShow(
        val id: Int,
        val imdb_id: String,
        val title: String,
        val overview: String,
        val genres: Array<String>,
        val poster: String,
        val release_date: String,
        val vote_average: Double,
        val rating: String,
        val production_companies: Array<String>,
        val runtime: Number,
        val actors: Array<TvShowActor>
)
