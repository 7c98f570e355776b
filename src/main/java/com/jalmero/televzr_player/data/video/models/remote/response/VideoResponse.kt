/*
 * Top-level Gson response for a batch: ok flag, nullable per-file results under key result, and an
 * optional error.
 */
package com.jalmero.televzr_player.data.video.models.remote.response

import com.google.gson.annotations.SerializedName
import com.jalmero.televzr_player.data.video.models.remote.response.model.Error

class VideoResponse(val ok: Boolean, @SerializedName("result") val batchResultResponse: Array<VideoResultResponse>?, val error: Error?)
