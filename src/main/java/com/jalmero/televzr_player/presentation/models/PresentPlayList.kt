/*
 * Holds a playlist's id, name and separate counts of its video and audio entries.
 */
package com.jalmero.televzr_player.presentation.models

class PresentPlayList(val id: Long, val name: String, val videoCount: Int, val audioCount: Int)
