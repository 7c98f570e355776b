/*
 * Gson model of one media item: type gives its kind, and the JSON keys movie and tvShow fill two
 * nullable properties that may be absent.
 */
package com.jalmero.televzr_player.data.video.models.remote.response

import com.google.gson.annotations.SerializedName
import com.jalmero.televzr_player.data.video.models.remote.response.model.movie.MovieResponse
import com.jalmero.televzr_player.data.video.models.remote.response.model.tvshow.TVShowResponse

data class MediaItemResponse(
        val type: ResponseType,
        @SerializedName("movie") val movieResponse: MovieResponse?,
        @SerializedName("tvShow") val tvShowResponse: TVShowResponse?
)
