/*
 * Gson-mapped fields shared by video responses; the class is open so MovieResponse can add its own
 * fields.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model.common

import com.google.gson.annotations.SerializedName

open class CommonVideoResponse{
    /**
     * A JSON key that is absent keeps these defaults: id -1, empty strings, zeros and null lists.
     */
    var id: Long = -1

    /**
     * SerializedName maps snake_case JSON keys onto these camelCase properties.
     */
    @SerializedName("imdb_id")
    var imdbId: String = ""

    var title: String = ""

    var overview: String = ""

    var poster: String = ""

    var genres: List<String>? = null

    @SerializedName("production_companies")
    var productionCompanies: List<String>? = null

    var runtime: Long = 0

    @SerializedName("vote_average")
    var voteAverage: Double = 0.0

    @SerializedName("release_date")
    var releaseDate: String = ""

    @SerializedName("actors")
    var actorsResponse: List<VideoActorResponse>? = null
}
