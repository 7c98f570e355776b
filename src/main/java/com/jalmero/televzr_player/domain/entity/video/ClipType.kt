/*
 * Enum with two constants, stored as the type of each Clip.
 */
package com.jalmero.televzr_player.domain.entity.video

enum class ClipType {
    DOWNLOADED,
    FROM_CAMERA
}
