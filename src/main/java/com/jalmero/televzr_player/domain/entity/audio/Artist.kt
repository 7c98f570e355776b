/*
 * Artist with a mutable album list, whose track list and counts are rebuilt from the albums on
 * each access, so tracks reach an artist only through its albums.
 */
package com.jalmero.televzr_player.domain.entity.audio

/**
 * Medias (audio) artist
 */
class Artist(val id: Long, val name: String, val imageSource: String, val creationDate: Long) {
    val albums = arrayListOf<Album>()
    val audios: List<Audio>
        get() = albums.flatMap { it.audios }

    val albumsCount: Int
        get() = albums.size

    val audiosCount: Int
        get() = albums.sumBy { it.audios.size }

    override fun equals(other: Any?): Boolean {
        if (other !is Artist) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
