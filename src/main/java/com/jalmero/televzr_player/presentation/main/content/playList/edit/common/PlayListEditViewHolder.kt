/*
 * Fills one row of the playlist edit list: the title, a formatted duration, and either artwork
 * plus "artist / album" for audio or a poster or generated thumbnail for video. bind also wires
 * the remove and more buttons. Their callbacks read adapterPosition at click time, so the index
 * stays correct after rows have been dragged. The more button also serves as the drag handle.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.edit.common

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import com.jalmero.televzr_player.presentation.utils.loadVideoThumbnailPreview

import io.reactivex.disposables.CompositeDisposable

class PlayListEditViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Passed to loadVideoThumbnailPreview when a video has no poster.
     */
    private val disposable = CompositeDisposable()

    fun bind(
        item: PresentMedia,
        onRemoveClick: (Int) -> Unit,
        onMoreClick: (Int) -> Unit,
        onStartDrag: (RecyclerView.ViewHolder) -> Unit
    ) {
        itemView.apply {
            findViewById<TextView>(R.id.title).text = item.title
            updateDuration(item)

            if (item is PresentAudio) bindAudio(item) else bindVideo(item)

            findViewById<AppCompatImageView>(R.id.img_remove).setOnClickListener {
                onRemoveClick(adapterPosition)
            }
            findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener {
                onMoreClick(adapterPosition)
            }
            // Touching the "more" button starts dragging the item
            findViewById<AppCompatImageView>(R.id.btnMore).setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) onStartDrag(this@PlayListEditViewHolder)
                // Returning false leaves the event unconsumed, so a plain tap still reaches the
                // click listener.
                false
            }
        }
    }

    private fun View.bindAudio(media: PresentAudio) {
        findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(
            context = context,
            url = media.imageSource,
            error = R.drawable.bg_empty_track
        )

        findViewById<TextView>(R.id.artist).text = "${media.artist} / ${media.album}"
    }

    private fun View.bindVideo(media: PresentMedia) {
        when (media) {
            is PresentMovie, is PresentTVShow -> {
                // Movies and TV shows use their poster URL; the safe cast picks whichever of the
                // two types the item is.
                findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(
                    context = context,
                    url = (media as? PresentMovie)?.poster ?: (media as PresentTVShow).poster,
                    error = R.drawable.bg_empty_track
                )
            }
            else -> {
                loadVideoThumbnailPreview(
                    path = media.path,
                    image = findViewById<RoundedImageView>(R.id.image),
                    disposable = disposable
                )
            }
        }
        // Cleared because a recycled row may still show an earlier audio item's artist line.
        findViewById<TextView>(R.id.artist).text = ""
    }

    private fun View.updateDuration(media: PresentMedia) {
        // Duration is treated as milliseconds. For example, 125000 gives totalSec 125, totalMin 2
        // and sec 5, shown as "02:05". Minutes are not wrapped into hours, so 3725000 shows
        // "62:05".
        val totalSec = media.duration / 1000
        val totalMin = totalSec / 60
        val sec = (media.duration - totalMin * 1000 * 60) / 1000
        val durationText = "${if (totalMin < 10) "0$totalMin" else "$totalMin"}" +
                ":${if (sec < 10) "0$sec" else "$sec"}"
        findViewById<TextView>(R.id.duration).text = durationText
    }

}
