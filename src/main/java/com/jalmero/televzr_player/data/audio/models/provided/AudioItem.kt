/*
 * Plain holder for one track's file path, tags, duration, number, genre and year.
 */
package com.jalmero.televzr_player.data.audio.models.provided

class AudioItem(
    val title: String,
    val album: String,
    val path: String,
    val duration: Long,
    val artist: String,
    val number: Int,
    val genre: String,
    val genreId: Long,
    val year: Int
)
