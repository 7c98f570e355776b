/*
 * Binds one album into a list row: its title, a joined artist-and-year line and its cover art, or
 * a default image when there is none. Taps on the row and on its more button pass the bound album
 * to the handlers inherited from MediaHolder.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums.common

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaHolder
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.music.R

class AlbumHolder(v: View) : MediaHolder<PresentAlbum>(v) {

    override fun bind(item: PresentAlbum, position: Int) {
        itemView.findViewById<TextView>(R.id.title).text = item.title
        // Example: artist "Band" and year 1999 give "Band / 1999".
        val artistAndYear = "${item.artistName} / ${item.year}"
        itemView.findViewById<TextView>(R.id.artist).text = artistAndYear
        itemView.findViewById<RoundedImageView>(R.id.image).setAlbumArtOrDefault(item.imageSource)

        // Listeners are set again on every bind, so a recycled row reports the album it now shows.
        itemView.setOnClickListener { onClick.invoke(item) }
        itemView.findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener { onMoreClick.invoke(item) }
    }
}
