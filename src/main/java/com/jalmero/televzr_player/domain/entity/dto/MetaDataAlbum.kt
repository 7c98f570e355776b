/*
 * Album metadata holder: the text fields and year may be null, but all three ids must be given.
 */
package com.jalmero.televzr_player.domain.entity.dto

class MetaDataAlbum(
    val albumName: String?,
    val artistName: String?,
    val genreName: String?,
    val year: Int?,
    val albumArt: String?,
    val albumId: Long,
    val artistId: Long,
    val genreId: Long
)
