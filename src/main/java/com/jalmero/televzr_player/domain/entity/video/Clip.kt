/*
 * Media subtype that adds a fixed ClipType and an image source string to the id, title, path,
 * duration and creation date it passes to Media.
 */
package com.jalmero.televzr_player.domain.entity.video

import com.jalmero.televzr_player.domain.entity.Media

class Clip(
    id: Long,
    title: String,
    path: String,
    duration: Long,
    creationDate: Long,
    val type: ClipType,
    val imageSource: String
) : Media(id, title, path, duration, creationDate)
