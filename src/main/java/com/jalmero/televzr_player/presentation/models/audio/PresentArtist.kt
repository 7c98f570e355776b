/*
 * Artist model for the presentation layer with read-only fields; clone copies it and equals
 * compares it by value.
 */
package com.jalmero.televzr_player.presentation.models.audio

import com.jalmero.televzr_player.presentation.models.PresentObject
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable

class PresentArtist(
    id: Long,
    val name: String,
    val albumCount: Int,
    val trackCount: Int,
    val photo: String
): PresentObject(id), Cloneable<PresentArtist>{

    override fun clone(): PresentArtist{
        return PresentArtist(id, name, albumCount, trackCount, photo)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PresentArtist) {
            return false
        }
        // Photo is not compared, so two artists that differ only in photo count as equal.
        return this.id == other.id
                && this.name == other.name
                && this.albumCount == other.albumCount
                && this.trackCount == other.trackCount
    }

    /**
     * Uses exactly the four fields that equals compares, so leaving photo out keeps equal artists
     * hashing alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + albumCount
        result = 31 * result + trackCount
        return result
    }
}
