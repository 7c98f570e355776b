/*
 * Presentation model for a clip that adds an image source and a clip type to the shared media
 * fields. It can copy itself value for value and compare by all of those values.
 */
package com.jalmero.televzr_player.presentation.models.video

import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable

class PresentClip(
    id: Long,
    title: String,
    path: String,
    duration: Long,
    val imageSource: String,
    val type: ClipType
) : PresentMedia(id, title, path, duration),
    Cloneable<PresentClip> {
    /**
     * Builds a fresh instance from the same six values, so later reassignment on either object
     * does not affect the other.
     */
    override fun clone(): PresentClip {
        return PresentClip(
            this.id, this.title, this.path, this.duration,
            this.imageSource, this.type
        )
    }

    override fun equals(other: Any?): Boolean {
        val superIsSame = super.equals(other)
        if (!superIsSame) return false
        // The base check accepts only another PresentClip.
        other as PresentClip
        // Equality also needs a matching image source and clip type.
        return imageSource == other.imageSource && type == other.type
    }

}
