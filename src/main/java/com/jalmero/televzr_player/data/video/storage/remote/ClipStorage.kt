/*
 * Remote clip storage: it wraps the file names in a VideoRequest and forwards them to ClipService
 * unchanged. The returned Single is not subscribed here, so the caller decides when the request
 * runs.
 */
package com.jalmero.televzr_player.data.video.storage.remote

import com.jalmero.televzr_player.data.video.models.remote.requests.VideoRequest
import com.jalmero.televzr_player.data.video.models.remote.response.VideoResponse

import io.reactivex.Single

class ClipStorage(private val clipService: ClipService) :
    com.jalmero.televzr_player.data.video.repository.storage.ClipStorage.Remote {
    override fun getMeta(files: Array<String>): Single<VideoResponse> {
        return clipService.getMeta(VideoRequest(files))
    }
}
