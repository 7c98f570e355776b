/*
 * Genre model that keeps its own id instead of extending a shared base like the other audio
 * models, and carries a mutable firstLetter flag.
 */
package com.jalmero.televzr_player.presentation.models.audio

import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable

class PresentGenre(
    val id: Long,
    val name: String,
    val artistCount: Int,
    val trackCount: Int,
    var firstLetter: Boolean = false,
) : Cloneable<PresentGenre> {

    /**
     * The copy carries the current firstLetter value.
     */
    override fun clone(): PresentGenre {
        return PresentGenre(id, name, artistCount, trackCount, firstLetter)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PresentGenre) {
            return false
        }
        // All five fields are compared, including the mutable firstLetter flag.
        return this.id == other.id
                && this.name == other.name
                && this.artistCount == other.artistCount
                && this.trackCount == other.trackCount
                && this.firstLetter == other.firstLetter
    }

    /**
     * Hashes the same five fields, adding the counts as raw Ints.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + artistCount
        result = 31 * result + trackCount
        result = 31 * result + firstLetter.hashCode()
        return result
    }
}
