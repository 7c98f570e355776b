/*
 * Retrofit endpoint that POSTs a VideoRequest body and returns a Single that emits one
 * VideoResponse or an error.
 */
package com.jalmero.televzr_player.data.video.storage.remote

import com.jalmero.televzr_player.data.video.models.remote.requests.VideoRequest
import com.jalmero.televzr_player.data.video.models.remote.response.VideoResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface ClipService {
    @POST("/metadata/api/v1/recognizeFiles")
    fun getMeta(@Body request: VideoRequest): Single<VideoResponse>
}
