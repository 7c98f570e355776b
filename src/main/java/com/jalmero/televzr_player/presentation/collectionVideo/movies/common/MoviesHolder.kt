/*
 * Binds a movie's title and poster into a list row and wires two clicks to callbacks inherited
 * from MediaHolder. A tap on the row passes the movie to onClick, and a tap on the more button
 * passes it to onMoreClick.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.common

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaHolder
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie

class MoviesHolder(v: View): MediaHolder<PresentMovie>(v) {
    override fun bind(item: PresentMovie, position: Int) {
        itemView.findViewById<TextView>(R.id.title).text = item.title
        if (item.poster.isNotEmpty()) {
            val image = item.poster.replace("http:", "https:")
            itemView.findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(itemView.context, image)
        } else {
            // An empty poster gets a placeholder drawable, so a recycled row never keeps the
            // previous movie's poster.
            itemView.findViewById<RoundedImageView>(R.id.image).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.bg_empty_track))
        }

        // Each bind sets new listeners in place of the old ones, so a recycled row reports the
        // movie it now shows.
        itemView.setOnClickListener{
            onClick.invoke(item)
        }

        itemView.findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener{
            onMoreClick.invoke(item)
        }
    }
}
