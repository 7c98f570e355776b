/*
 * Immutable holder for an id, name, file path and duration, with no behavior.
 */
package com.jalmero.televzr_player.domain.entity.dto

class DownloadCompleteDTO(
    val id: Long,
    val name: String,
    val path: String,
    val duration: Long
)
