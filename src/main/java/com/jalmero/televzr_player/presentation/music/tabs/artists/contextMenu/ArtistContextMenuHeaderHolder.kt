/*
 * Fills the header of the artist context menu with the artist's name and hands the photo path to
 * setAlbumArtOrDefault.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.contextMenu

import android.view.View
import android.widget.TextView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextMenuHeader
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.music.R

class ArtistContextMenuHeaderHolder : MediaContextMenuHeader<PresentArtist>() {

    /**
     * Works on the itemView it is given rather than a stored view, so one instance can bind any
     * header view passed to it.
     */
    override fun bind(item: PresentArtist, itemView: View, bgClick: () -> Unit) {
        with(itemView) {
            findViewById<TextView>(R.id.title).text = item.name
            findViewById<RoundedImageView>(R.id.image).setAlbumArtOrDefault(item.photo)
        }
    }
}
