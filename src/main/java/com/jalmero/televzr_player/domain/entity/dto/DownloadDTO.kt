/*
 * Immutable holder bundling an id with a path, a name and a URL.
 */
package com.jalmero.televzr_player.domain.entity.dto

class DownloadDTO(
    val id: Long,
    val path: String,
    val name: String,
    val url: String
)
