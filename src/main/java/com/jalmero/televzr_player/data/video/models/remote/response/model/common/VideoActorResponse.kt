/*
 * One actor entry from a video response; every field may be null.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model.common

data class VideoActorResponse(
    val id: Long?,
    val name: String?,
    val character: String?,
    val image: String?,
)
