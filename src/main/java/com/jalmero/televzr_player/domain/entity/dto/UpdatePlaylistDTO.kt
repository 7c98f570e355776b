/*
 * Pairs a PlayList with a selected-item number, either of which may be null.
 */
package com.jalmero.televzr_player.domain.entity.dto

import com.jalmero.televzr_player.domain.entity.PlayList

class UpdatePlaylistDTO(
    val playList: PlayList?,
    val selectedItem: Int?
)
