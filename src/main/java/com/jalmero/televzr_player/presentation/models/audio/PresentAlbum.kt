/*
 * Album model for the presentation layer, holding only read-only fields; equality and hash both
 * cover every constructor field.
 */
package com.jalmero.televzr_player.presentation.models.audio

import com.jalmero.televzr_player.presentation.models.PresentObject
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable

class PresentAlbum(
    id: Long,
    val title: String,
    val imageSource: String,
    val year: Int,
    val artistName: String,
    val artistId: Long
) : PresentObject(id), Cloneable<PresentAlbum> {

    /**
     * Copies every field into a new instance, so the clone always equals the original.
     */
    override fun clone(): PresentAlbum{
        return PresentAlbum(id, title, imageSource, year, artistName, artistId)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PresentAlbum) {
            return false
        }
        return this.id == other.id
                && this.title == other.title
                && this.imageSource == other.imageSource
                && this.year == other.year
                && this.artistId == other.artistId
                && this.artistName == other.artistName
    }

    /**
     * Folds the same six fields that equals checks, multiplying by 31 at each step, so equal
     * albums always give equal hashes; year is already an Int and is added directly.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + imageSource.hashCode()
        result = 31 * result + year
        result = 31 * result + artistId.hashCode()
        result = 31 * result + artistName.hashCode()
        return result
    }
}
