/*
 * Fills one video row of the play list with the title, duration and a thumbnail loaded from the
 * item's path. The selected row gets a rounded background, a raised card elevation and a blurred
 * copy of the thumbnail. Loads are tied to the CompositeDisposable shared from the adapter, and
 * taps on the row and its more button go to the adapter's callbacks.
 */
package com.jalmero.televzr_player.presentation.player.playList

import android.graphics.Point
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.player.R
import com.jalmero.televzr_player.presentation.player.getLocationRight
import com.jalmero.televzr_player.presentation.player.loadVideoThumbnailPreview
import com.jalmero.televzr_player.presentation.player.loadVideoThumbnailPreviewBlurred

import io.reactivex.disposables.CompositeDisposable

class PlayListVideoHolder(
    v: View,
    private val disposable: CompositeDisposable,
    private val onItemClick: (PresentMedia) -> Unit,
    val onMoreClick: (PresentMedia, Point) -> Unit
): PlayListHolder(v) {

    override fun bind(item: PresentMedia, selected: Boolean) {
        itemView.run {
            findViewById<TextView>(R.id.title).text = item.title
            findViewById<TextView>(R.id.duration).text = item.duration.toMinSecString()
            // Unlike the audio holder, no cast is done: only fields of PresentMedia are read, so
            // any non-audio item can be shown here.
            loadVideoThumbnailPreview(item.path, findViewById<AppCompatImageView>(R.id.image), disposable)

            if (selected) {
                setBackgroundResource(R.drawable.bg_round_8dp)
                findViewById<CardView>(R.id.imageHolder).cardElevation = resources.getDimension(R.dimen.elevation_item_playing)
                findViewById<RoundedImageView>(R.id.imageBlurred).visibility = View.VISIBLE
                loadVideoThumbnailPreviewBlurred(item.path, findViewById<RoundedImageView>(R.id.imageBlurred), disposable)
            } else {
                setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrayF7))
                findViewById<CardView>(R.id.imageHolder).cardElevation = 0f
                findViewById<RoundedImageView>(R.id.imageBlurred).visibility = View.GONE
            }

            setOnClickListener { onItemClick(item) }
            findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener {
                onMoreClick(item, findViewById<AppCompatImageView>(R.id.btnMore).getLocationRight())
            }
        }
    }
}
