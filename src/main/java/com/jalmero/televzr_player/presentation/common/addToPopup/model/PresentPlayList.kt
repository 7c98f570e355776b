package com.jalmero.televzr_player.presentation.common.addToPopup.model

/**
 * The playlist shape the popup rows show. The id selects the image sources, and the counts are
 * shown as text.
 */
class PresentPlayList(
    val id: Long,
    val name: String,
    val videoCount: Int,
    val audioCount: Int
)
