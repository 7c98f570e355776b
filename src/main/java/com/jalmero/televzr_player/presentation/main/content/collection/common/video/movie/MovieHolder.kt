/*
 * Binds one PresentMovie to a list row by setting its title and showing its poster or a bundled
 * fallback drawable. It sends row taps to the supplied callback.
 */
package com.jalmero.televzr_player.presentation.main.content.collection.common.video.movie

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.collectionView.common.CollectionHolder
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie

class MovieHolder (
    v: View,
    private val onItemClick: (PresentMovie)->Unit
): CollectionHolder<PresentMovie>(v) {
    override fun bind(item: PresentMovie) {
        with(itemView) {
            findViewById<TextView>(R.id.title).text = item.title
            // An empty poster skips loading and shows the testimage2 drawable instead.
            if (item.poster.isNotEmpty()) {
                // Rewrites each "http:" to "https:" before loading. Addresses that already use
                // https pass through unchanged, because "https:" does not contain "http:".
                val url = item.poster.replace("http:", "https:")
                findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(context, url)
            } else findViewById<RoundedImageView>(R.id.image).setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.testimage2)
            )
            setOnClickListener { onItemClick(item) }
        }
    }
}
