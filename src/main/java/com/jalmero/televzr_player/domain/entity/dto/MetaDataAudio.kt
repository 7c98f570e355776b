/*
 * Track metadata holder: every descriptive field, including track number, year and disk, may be
 * null, but all four ids must be given.
 */
package com.jalmero.televzr_player.domain.entity.dto

class MetaDataAudio(
    val audioName: String?,
    val albumName: String?,
    val artistName: String?,
    val genreName: String?,
    val trackNumber: Int?,
    val year: Int?,
    val disk: Int?,
    val albumArt: String?,
    val audioId: Long,
    val albumId: Long,
    val artistId: Long,
    val genreId: Long
)
