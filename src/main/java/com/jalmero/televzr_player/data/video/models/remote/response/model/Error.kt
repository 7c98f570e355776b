/*
 * Pairs an error name with its message and an optional code.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model

data class Error(
    val name: String,
    val message: String,
    val code: String = "",
)
