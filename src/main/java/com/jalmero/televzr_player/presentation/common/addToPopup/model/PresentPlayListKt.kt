/*
 * Maps a domain PlayList to the PresentPlayList the popup shows, copying id, name and both counts
 * unchanged.
 */
@file:JvmName("PresentPlayListKt")

package com.jalmero.televzr_player.presentation.common.addToPopup.model

import com.jalmero.televzr_player.domain.entity.PlayList

fun PlayList.toPresentPlayList(): PresentPlayList {
    return PresentPlayList(
        id = id,
        name = name,
        videoCount = videoCount,
        audioCount = audioCount
    )
}
