/*
 * Binds one TV show to a collection row by setting its title, loading its poster into a rounded
 * image (or using a bundled drawable when there is no poster), and passing the show to the click
 * callback given at construction when the row is tapped.
 */
package com.jalmero.televzr_player.presentation.main.content.collection.common.video.show

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.collectionView.common.CollectionHolder
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

class ShowHolder(v: View, private val onItemClick: (PresentTVShow) -> Unit) : CollectionHolder<PresentTVShow>(v) {
    override fun bind(item: PresentTVShow) {
        with(itemView) {
            findViewById<TextView>(R.id.title).text = item.title
            when {
                item.poster.isNotEmpty() -> {
                    // Every "http:" becomes "https:", so a plain-HTTP poster is fetched over
                    // HTTPS; an address that already uses https is unchanged.
                    val url = item.poster.replace("http:", "https:")
                    findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(context, url)
                }
                else -> findViewById<RoundedImageView>(R.id.image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.testimage2))
            }
            setOnClickListener { onItemClick(item) }
        }
    }

}
