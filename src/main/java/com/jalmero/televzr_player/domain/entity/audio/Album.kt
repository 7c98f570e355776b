/*
 * Album metadata plus a mutable track list; the optional artist link feeds artistName and
 * artistId, which fall back to "<unknown>" and -1 while no artist is set.
 */
package com.jalmero.televzr_player.domain.entity.audio

/**
 * [Audio] album
 */
class Album(val id: Long, val title: String, val imageSource: String, val year: Int, val creationDate: Long) {
    var artist: Artist? = null
    val artistName: String
        get() = artist?.name ?: UNKNOWN_TITLE

    val artistId: Long
        get() = artist?.id ?: UNKNOWN_ID

    val audios = arrayListOf<Audio>()

    /**
     * Equality uses the id alone, so the title and other fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Album) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        private const val UNKNOWN_ID = -1L
        private const val UNKNOWN_TITLE = "<unknown>"
    }
}
