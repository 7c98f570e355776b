/*
 * Binds one PresentClip to a list row by showing its title, showing its duration as minutes and
 * seconds, and picking one of two thumbnail sources. Row taps go to the supplied callback.
 */
package com.jalmero.televzr_player.presentation.main.content.collection.common.video

import android.view.View
import android.widget.TextView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.collectionView.common.CollectionHolder
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.presentation.player.loadVideoThumbnailPreview

import io.reactivex.disposables.CompositeDisposable

class ClipHolder (v: View,
                  private val onItemClick: (PresentClip)->Unit,
                  private val disposables: CompositeDisposable
) : CollectionHolder<PresentClip>(v) {
    override fun bind(item: PresentClip) {
        with(itemView) {
            findViewById<TextView>(R.id.title).text = item.title
            findViewById<TextView>(R.id.duration).text = item.duration.toMinSecString()
            // A non-empty imageSource is loaded as a URL. An empty one falls back to building a
            // preview from the clip's file path, and that work is added to the shared
            // CompositeDisposable passed in by the owner.
            if (item.imageSource.isNotEmpty()) findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(context, item.imageSource)
            else loadVideoThumbnailPreview(item.path, findViewById<RoundedImageView>(R.id.image), disposables)
            setOnClickListener { onItemClick(item) }
        }
    }
}
