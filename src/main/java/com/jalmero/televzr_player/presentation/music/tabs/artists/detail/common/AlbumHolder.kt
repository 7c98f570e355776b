/*
 * Binds one album row: the title, the year, the album art and two click listeners, each passing
 * the bound album to a callback from the adapter.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.detail.common

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.updatableAdapter.BindableHolder

class AlbumHolder(v: View,
                  private val onMoreClicked: (PresentAlbum) -> Unit,
                  private val onItemClick: (PresentAlbum) -> Unit) : BindableHolder<PresentAlbum>(v) {

    override fun bind(item: PresentAlbum, position: Int) {
        itemView.findViewById<TextView>(R.id.title).text = item.title
        // The year goes into the view with id artist; a year of 1999 shows as "1999".
        val year = item.year.toString()

        itemView.findViewById<TextView>(R.id.artist).text = year
        itemView.findViewById<RoundedImageView>(R.id.image).setAlbumArtOrDefault(item.imageSource)
        // Listeners are set again on every bind, so a recycled row reports the album it now shows.
        itemView.findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener {
            onMoreClicked(item)
        }
        itemView.setOnClickListener{
            onItemClick(item)
        }
    }
}
