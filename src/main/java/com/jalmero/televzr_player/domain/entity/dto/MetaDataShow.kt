/*
 * Holds a required show id with a file name and photo string that may be null.
 */
package com.jalmero.televzr_player.domain.entity.dto

class MetaDataShow(
    val id: Long,
    val fileName: String?,
    val photo: String?
)
