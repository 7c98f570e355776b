/*
 * Fills the header of a show's context menu: the title, two tap areas that both run the caller's
 * bgClick, the duration as minutes and seconds, and an image. The image comes from the poster URL
 * upgraded to HTTPS, or from a thumbnail taken from the video file when the poster is empty.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.contextMenu

import android.view.View
import android.widget.TextView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextMenuHeader
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import com.jalmero.televzr_player.presentation.player.loadVideoThumbnailPreview

import io.reactivex.disposables.CompositeDisposable

/**
 * The caller owns this CompositeDisposable and passes it in so that thumbnail loading can be tied
 * to the menu's lifetime.
 */
class ShowContextMenuHeaderHolder(
    private val disposable: CompositeDisposable
) : MediaContextMenuHeader<PresentTVShow>() {

    override fun bind(item: PresentTVShow, itemView: View, bgClick: () -> Unit) {
        itemView.findViewById<TextView>(com.jalmero.televzr_player.presentation.collectionVideo.R.id.title).apply {
            text = item.title
        }

        // Both tap areas call the same callback, so tapping either one has the same effect.
        itemView.findViewById<View>(com.jalmero.televzr_player.presentation.collectionVideo.R.id.clickable1).setOnClickListener {
            bgClick()
        }
        itemView.findViewById<View>(com.jalmero.televzr_player.presentation.collectionVideo.R.id.clickable2).setOnClickListener {
            bgClick()
        }

        updateDuration(itemView, item)

        updateShowImage(itemView, item)
    }

    private fun updateShowImage(itemView: View, item: PresentTVShow) {
        // Unlike the list row, an empty poster here falls back to a preview frame from item.path
        // rather than a placeholder drawable.
        if (item.poster.isNotEmpty()) {
            val microImgUrl = item.poster.replace("http:", "https:")

            itemView.findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(itemView.context, microImgUrl)
        } else {
            loadVideoThumbnailPreview(item.path, itemView.findViewById<RoundedImageView>(R.id.image), disposable)
        }
    }

    /**
     * toMinSecString converts item.duration to the text shown in the duration view.
     */
    private fun updateDuration(itemView: View, item: PresentTVShow)  {
        itemView.findViewById<TextView>(R.id.duration).apply {
            text = item.duration.toMinSecString()
        }
    }
}
