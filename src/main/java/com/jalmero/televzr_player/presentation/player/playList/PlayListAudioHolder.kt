/*
 * Fills one audio row of the play list with the title, "artist / album" text, duration as minutes
 * and seconds, and album art looked up by album id. It then sets the background from the selected
 * flag and wires the row and its more button to the adapter's callbacks.
 */
package com.jalmero.televzr_player.presentation.player.playList

import android.graphics.Point
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.player.R
import com.jalmero.televzr_player.presentation.player.getLocationRight

class PlayListAudioHolder(
    v: View,
    private val onItemClick: (PresentMedia) -> Unit,
    private val onMoreClick: (PresentMedia, Point) -> Unit
): PlayListHolder(v) {

    override fun bind(item: PresentMedia, selected: Boolean) {
        itemView.run {
            // Smart cast to PresentAudio: the adapter sends only PresentAudio items here through
            // view type 0, and any other type would throw ClassCastException.
            item as PresentAudio
            findViewById<TextView>(R.id.title).text = item.title
            findViewById<TextView>(R.id.artist).text = "${item.artist} / ${item.album}"
            findViewById<TextView>(R.id.duration).text = item.duration.toMinSecString()
            findViewById<RoundedImageView>(R.id.image).setAlbumArtOrDefault(item.albumId)

            if (selected) setBackgroundResource(R.drawable.bg_round_8dp)
            else setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrayF7))
            // Listeners are set again on each bind, so a recycled row reports the item it shows
            // now rather than the one it showed before.
            setOnClickListener { onItemClick(item) }
            findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener {
                onMoreClick(item, findViewById<AppCompatImageView>(R.id.btnMore).getLocationRight())
            }

        }
    }
}
