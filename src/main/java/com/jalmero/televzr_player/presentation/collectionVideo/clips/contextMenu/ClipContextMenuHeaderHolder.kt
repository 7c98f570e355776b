/*
 * Fills the header of a clip's context menu with the clip's title, its duration in minutes and
 * seconds, and an image. The image is loaded from imageSource when that is non-empty and otherwise
 * from a preview of the video file at path.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.clips.contextMenu

import android.view.View
import android.widget.TextView
import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextMenuHeader
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.presentation.player.loadVideoThumbnailPreview
import io.reactivex.disposables.CompositeDisposable

/**
 * The CompositeDisposable is supplied by the caller and is handed to every thumbnail preview this
 * holder starts.
 */
class ClipContextMenuHeaderHolder(private val disposable: CompositeDisposable) :
    MediaContextMenuHeader<PresentClip>() {

    override fun bind(item: PresentClip, itemView: View, bgClick: () -> Unit) {
        itemView.findViewById<TextView>(R.id.title).text = item.title
        updateDuration(itemView, item)

        updateClipImage(itemView, item)
    }

    /**
     * Follows the same choice as the list row, so a clip shows the same image source in both
     * places.
     */
    private fun updateClipImage(thisView: View, item: PresentClip) {
        if (item.imageSource.isNotEmpty()) {
            thisView.findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(thisView.context, item.imageSource)
        } else {
            loadVideoThumbnailPreview(item.path, thisView.findViewById<RoundedImageView>(R.id.image), disposable)
        }
    }

    /**
     * Uses the same toMinSecString formatting as the list row, so both show identical duration
     * text.
     */
    private fun updateDuration(thisView: View, item: PresentClip) {
        thisView.findViewById<TextView>(R.id.duration).text = item.duration.toMinSecString()
    }
}
