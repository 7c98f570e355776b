/*
 * Binds one PresentAudio to a list row by filling in the title and artist text and loading the
 * album art or a default image. It passes row taps to the supplied callback.
 */
package com.jalmero.televzr_player.presentation.main.content.collection.common.music

import android.view.View
import android.widget.TextView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.collectionView.common.CollectionHolder
import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio

class MusicHolder (
    v: View,
    private val onItemClick: (PresentAudio)->Unit
) : CollectionHolder<PresentAudio>(v) {
    override fun bind(item: PresentAudio) {
        with(itemView) {
            findViewById<TextView>(R.id.title).text = item.title
            findViewById<TextView>(R.id.artist).text = item.artist
            findViewById<RoundedImageView>(R.id.image).setAlbumArtOrDefault(item.imageSource)
            // Each bind replaces the listener, so a recycled row reports the item it now shows.
            setOnClickListener { onItemClick(item) }
        }
    }
}
