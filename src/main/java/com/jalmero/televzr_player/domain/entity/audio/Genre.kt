/*
 * Genre holding a mutable track list, with counts derived from it on each access.
 */
package com.jalmero.televzr_player.domain.entity.audio

class Genre(val id: Long, val name: String, val creationDate: Long) {
    val audios = arrayListOf<Audio>()
    val audiosCount
        get() = audios.size
    val artistsCount: Int
        get() = audios.mapNotNull { it.album?.artist }.distinct().size

    override fun equals(other: Any?): Boolean {
        if (other !is Genre) return false

        return id == other.id && name == other.name
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }
}
