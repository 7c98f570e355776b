/*
 * Track model for the presentation layer that adds artist, album and genre data and two mutable
 * flags to the shared media fields. Clone copies every field, including the flags, while equals
 * compares only some of them.
 */
package com.jalmero.televzr_player.presentation.models.audio

import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable

class PresentAudio(
    id: Long,
    title: String,
    path: String,
    duration: Long,
    val artist: String,
    val album: String,
    val genre: String,
    val artistId: Long,
    val albumId: Long,
    val genreId: Long,
    val imageSource: String,
    val trackNumber: Int,
    val year: Int,
    val disk: Int,
    var isSelected: Boolean = false,
    var isFirst: Boolean = false
) : PresentMedia(id, title, path, duration), Cloneable<PresentAudio> {

    /**
     * Copies all fields, flags included, so a later change to isSelected or isFirst on the copy
     * leaves the original untouched.
     */
    override fun clone(): PresentAudio{
        return PresentAudio(
           id, title, path, duration, artist, album, genre, artistId, albumId, genreId,
            imageSource, trackNumber, year, disk, isSelected, isFirst)
    }

    override fun equals(other: Any?): Boolean {
        if(other !is PresentAudio){
            return false
        }
        // Genre, genreId, trackNumber, year and disk are not compared, so tracks that differ only
        // there count as equal; both selection flags are compared.
        return this.id == other.id
                && this.title == other.title
                && this.path == other.path
                && this.duration == other.duration
                && this.artist == other.artist
                && this.album == other.album
                && this.artistId == other.artistId
                && this.albumId == other.albumId
                && this.imageSource == other.imageSource
                && this.isSelected == other.isSelected
                && this.isFirst == other.isFirst
    }

    /**
     * Hashes only fields that equals also compares, leaving out artistId and albumId, so equal
     * tracks still always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + artist.hashCode()
        result = 31 * result + album.hashCode()
        result = 31 * result + imageSource.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + isFirst.hashCode()
        return result
    }
}
