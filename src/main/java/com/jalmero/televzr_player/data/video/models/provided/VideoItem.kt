/*
 * Immutable video entry; it is not a data class, so equality is by identity.
 */
package com.jalmero.televzr_player.data.video.models.provided

class VideoItem(val id: Long, val path: String, val name: String, val size: Long, val duration: Long)
