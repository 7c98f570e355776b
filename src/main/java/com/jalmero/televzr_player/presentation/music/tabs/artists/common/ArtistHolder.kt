/*
 * Binds one artist row in a media list, filling in the name, the album and track counts and the
 * photo, and connecting the row and its more button to the inherited onClick and onMoreClick
 * callbacks.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.common

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.jalmero.televzr_player.glide.loadImageFromFile
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaHolder
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.music.R

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

class ArtistHolder(v: View) : MediaHolder<PresentArtist>(v) {

    override fun bind(item: PresentArtist, position: Int) = with(itemView) {
        findViewById<TextView>(R.id.title).text = item.name
        findViewById<TextView>(R.id.albumCount).text = item.albumCount.toString()
        findViewById<TextView>(R.id.trackCount).text = item.trackCount.toString()
        // An empty photo path means there is no picture. Both branches set the image, so no image
        // from an earlier bind stays on the row.
        if (item.photo.isNotEmpty()) {
            findViewById<CircleImageView>(R.id.image).loadImageFromFile(context!!, (File(item.photo)))
        } else
            findViewById<CircleImageView>(R.id.image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_empty_track))

        // Listeners are reassigned on every bind so that they capture the item currently shown.
        setOnClickListener { onClick(item) }
        findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener { onMoreClick(item) }
    }
}
