/*
 * Fills the header of a track's context menu from one PresentAudio with its title, duration,
 * artist and album line, and album art. Each bind call looks up its child views by id in itemView,
 * so the inflated layout must contain title, duration, artist and image views.
 */
package com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu

import android.view.View
import android.widget.TextView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextMenuHeader
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.music.R

class TrackContextMenuHeaderHolder : MediaContextMenuHeader<PresentAudio>() {
    override fun bind(item: PresentAudio, itemView: View, bgClick: () -> Unit) {
        itemView.findViewById<TextView>(R.id.title).text = item.title
        updateDuration(itemView, item)
        updateArtist(itemView, item)
        updateAlbumImage(itemView, item)
    }

    private fun updateAlbumImage(itemView: View, item: PresentAudio) {
        itemView.findViewById<RoundedImageView>(R.id.image).setAlbumArtOrDefault(item.imageSource)
    }

    private fun updateArtist(itemView: View, item: PresentAudio) {
        // Artist and album share one line separated by a slash, so artist "A" on album "B" shows
        // "A / B".
        itemView.findViewById<TextView>(R.id.artist).text = "${item.artist} / ${item.album}"
    }

    private fun updateDuration(itemView: View, item: PresentAudio) {
        // Duration is shown through toMinSecString, the minutes-and-seconds formatter.
        itemView.findViewById<TextView>(R.id.duration).text = item.duration.toMinSecString()
    }
}
