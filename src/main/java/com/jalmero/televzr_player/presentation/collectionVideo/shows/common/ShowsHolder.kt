/*
 * Binds one TV show to a list row: the title, the poster loaded over HTTPS or a placeholder
 * drawable when there is none, and two click listeners that pass the show to MediaHolder's onClick
 * and onMoreClick callbacks.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.common

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaHolder
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

class ShowsHolder(v: View) : MediaHolder<PresentTVShow>(v) {

    override fun bind(item: PresentTVShow, position: Int) {
        itemView.findViewById<TextView>(com.jalmero.televzr_player.presentation.collectionVideo.R.id.title).apply {
            text = item.title
        }

        item.poster.let {
            if (!it.isNullOrEmpty()) {
                val microImgUrl = it.replace("http:", "https:")

                itemView.findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(itemView.context, microImgUrl)
            } else {
                // A null or empty poster sets the placeholder explicitly, so a recycled row never
                // keeps the previous show's image.
                itemView.findViewById<RoundedImageView>(R.id.image)
                    .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.bg_empty_track))
            }
        }

        // Listeners are set again on every bind, so a reused row always reports the show it
        // currently displays.
        itemView.setOnClickListener {
            onClick(item)
        }
        itemView.findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener {
            onMoreClick(item)
        }
    }

}
