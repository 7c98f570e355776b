/*
 * A movie actor entry with the same nullable fields as VideoActorResponse.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model.movie

data class MovieActorResponse(
    val id: Long?,
    val name: String?,
    val character: String?,
    val image: String?,
)
