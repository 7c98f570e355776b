/*
 * Request payload holding the array of file strings sent to the remote side.
 */
package com.jalmero.televzr_player.data.video.models.remote.requests

data class VideoRequest(val files: Array<String>)
