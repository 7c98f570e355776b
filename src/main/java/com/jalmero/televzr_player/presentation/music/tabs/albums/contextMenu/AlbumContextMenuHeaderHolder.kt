/*
 * Fills the context menu header with the album's title, artist, year and cover, each in its own
 * view, so the base menu header can show them above the actions.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu

import android.view.View
import android.widget.TextView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextMenuHeader
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.music.R

class AlbumContextMenuHeaderHolder : MediaContextMenuHeader<PresentAlbum>() {

    override fun bind(item: PresentAlbum, itemView: View, bgClick: () -> Unit) {
        itemView.findViewById<TextView>(R.id.title).text = item.title
        itemView.findViewById<TextView>(R.id.artist).text = item.artistName
        // The year gets its own view here as plain digits, while the list row joins it to the
        // artist.
        itemView.findViewById<TextView>(R.id.year).text = item.year.toString()
        itemView.findViewById<RoundedImageView>(R.id.image).setAlbumArtOrDefault(item.imageSource)
    }
}
