/*
 * Media kinds that Gson reads from the JSON strings named in each annotation.
 */
package com.jalmero.televzr_player.data.video.models.remote.response

import com.google.gson.annotations.SerializedName

enum class ResponseType {
    @SerializedName("movie") MOVIE,
    @SerializedName("tvShow") TV_SHOW,
    @SerializedName("clip") CLIP
}
