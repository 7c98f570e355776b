/*
 * Gson model of one batch entry: the path it answers for, its ok flag, a nullable media item under
 * key result, and a nullable error.
 */
package com.jalmero.televzr_player.data.video.models.remote.response

import com.google.gson.annotations.SerializedName
import com.jalmero.televzr_player.data.video.models.remote.response.model.Error

data class VideoResultResponse(
        val path: String,
        val ok: Boolean,
        @SerializedName("result") val mediaItemResponse: MediaItemResponse?,
        val error: Error?
)
