/*
 * Binds one clip to a list row: the title, the duration formatted as minutes and seconds, an
 * image, and click handlers for the row and its more button.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.clips.common

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaHolder
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.presentation.player.loadVideoThumbnailPreview
import android.view.View

class ClipHolder(v: View) : MediaHolder<PresentClip>(v) {
    override fun bind(item: PresentClip, position: Int) {
        itemView.findViewById<TextView>(R.id.title).text = item.title
        itemView.findViewById<TextView>(R.id.duration).text = item.duration.toMinSecString()
        // A non-empty imageSource is loaded as a URL. Otherwise a preview is taken from the video
        // file at path, and the holder's disposable is passed along to it.
        if (item.imageSource.isNotEmpty()) {
            itemView.findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(itemView.context, item.imageSource)
        } else {
            loadVideoThumbnailPreview(item.path, itemView.findViewById<RoundedImageView>(R.id.image), disposable)
        }

        // Listeners are set again on every bind, so a recycled row always reports the item it last
        // showed, never an earlier one.
        itemView.setOnClickListener { onClick(item) }
        itemView.findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener { onMoreClick(item) }
    }
}
