/*
 * Immutable holder for one TV show's identifiers, text details, genres, scores, rating, companies,
 * runtime, actors and poster, keeping snake_case property names.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model.tvshow

data class TvShowMetadata(
    val id: Int,
    val imdb_id: String,
    val title: String,
    val overview: String,
    val genres: Array<String>,
    val release_date: String,
    val vote_average: Number,
    val rating: String,
    val production_companies: Array<String>,
    val runtime: Number,
    val actors: Array<TvShowActor>,
    val poster: String
)
