/*
 * An audio track that extends Media with track and disk numbers and nullable genre and album
 * links. The derived getters read through those links, so artist data comes from the album and
 * then its artist. A missing link yields "<unknown>", an id of -1 or a year of -1.
 */
package com.jalmero.televzr_player.domain.entity.audio

import com.jalmero.televzr_player.domain.entity.Media

class Audio(
    id: Long,
    title: String,
    path: String,
    duration: Long,
    creationDate: Long,
    val trackNumber: Int,
    val disk: Int
) : Media(id, title, path, duration, creationDate) {

    companion object {
        /**
         * Placeholder track with id -1, empty title and path, zero duration and disk -1.
         */
        fun empty() = Audio(UNKNOWN_ID, "", "", 0L, 0L, 0, -1)

        private const val UNKNOWN_ID = -1L
        private const val UNKNOWN_TITLE = "<unknown>"
    }

    var genre: Genre? = null
    var album: Album? = null

    val albumTitle: String
        get() = album?.title ?: UNKNOWN_TITLE

    val albumArtSource: String
        get() = album?.imageSource ?: ""

    val artistName: String
        get() = album?.artistName ?: UNKNOWN_TITLE

    val artistId: Long
        get() = album?.artistId ?: UNKNOWN_ID

    val albumId: Long
        get() = album?.id ?: UNKNOWN_ID

    val genreName: String
        get() = genre?.name ?: UNKNOWN_TITLE

    val genreId: Long
        get() = genre?.id ?: UNKNOWN_ID

    val year: Int
        get() = album?.year ?: -1
}
