/*
 * Fills one video row with the item's title, duration, click handlers and an image. bind picks the
 * image from the first usable source: a movie's non-empty poster, then a clip's non-empty
 * imageSource, and otherwise a thumbnail built from the file path. Thumbnail loads are kept in the
 * CompositeDisposable that the holder is given.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.detail.common

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.presentation.utils.loadVideoThumbnailPreview

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.list_item_episode.view.*

class VideoHolder(
    v: View,
    private val disposable: CompositeDisposable
) : RecyclerView.ViewHolder(v) {

    // Both callbacks must be set before a row is tapped, or Kotlin throws when the listener reads
    // them. The adapter sets them right after it creates the holder.
    lateinit var onClick: (PresentMedia) -> Unit
    lateinit var onMoreClick: (PresentMedia) -> Unit

    companion object {
        private const val ALPHA_SELECTED_STATE: Float = 1f
        /**
         * Alpha of the more button when the row is not selected.
         */
        private const val ALPHA_DESELECTED_STATE: Float = 0.4f
    }

    fun bind(item: PresentMedia) {
        itemView.run {
            title.text = item.title
            // Runs before the image branches so every item gets its duration and its taps,
            // whichever branch returns.
            updateDuration(this, item)
            setOnClickListener { onClick(item) }
            btnMore.setOnClickListener { onMoreClick(item) }

            if (item is PresentMovie && item.poster.isNotEmpty()) {
                image.loadImageFromUrl(context, item.poster.replace("http:", "https:"))
                // run is inline, so this return leaves bind itself and skips the other image
                // sources.
                return
            }
            if (item is PresentClip && item.imageSource.isNotEmpty()) {
                image.loadImageFromUrl(context, item.imageSource)
                return
            }

            // Reached only when neither the poster nor the clip image can be used.
            loadVideoThumbnailPreview(item.path, image, disposable)
        }
    }

    // When the row is selected, the mask and tape are shown, the more button is at full alpha and
    // the background is rounded. Otherwise they are INVISIBLE, so they still take up layout space,
    // the button is dimmed to 0.4 and the background is flat gray.
    private fun updateSelectedState(root: View, isSelected: Boolean) {
        if (isSelected) {
            root.imageMask.visibility = View.VISIBLE
            root.isTape.visibility = View.VISIBLE
            root.btnMore.alpha = ALPHA_SELECTED_STATE
            root.setBackgroundResource(R.drawable.bg_round_8dp)
        } else {
            root.imageMask.visibility = View.INVISIBLE
            root.isTape.visibility = View.INVISIBLE
            root.btnMore.alpha = ALPHA_DESELECTED_STATE
            root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.colorGrayF7))
        }
    }

    // shows the item's duration as min:sec text
    private fun updateDuration(root: View, item: PresentMedia) {
        root.run {
            duration.text = item.duration.toMinSecString()
        }
    }
}
