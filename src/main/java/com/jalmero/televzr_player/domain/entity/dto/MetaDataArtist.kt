/*
 * Holds a required artist id plus a name and a photo string, either of which may be null.
 */
package com.jalmero.televzr_player.domain.entity.dto

class MetaDataArtist(
    val id: Long,
    val name: String?,
    val photo: String?
)
