/*
 * Plain holder for one album's id, title, image, artist and year.
 */
package com.jalmero.televzr_player.data.audio.models.provided

class AlbumItem(
    val id: Long,
    val title: String,
    val image: String,
    val artist: String,
    val year: Int)
