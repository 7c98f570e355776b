/*
 * Binds one actor's name, character and photo into a reused list row. Each view is looked up by id
 * on every bind, and the photo is either loaded over HTTPS or cleared.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.common

import android.view.View
import android.widget.TextView
import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.collectionView.common.CollectionHolder
import com.jalmero.televzr_player.glide.GlideApp
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.models.video.common.PresentVideoActor

class ActorsHolder(v: View) : CollectionHolder<PresentVideoActor>(v) {
    override fun bind(item: PresentVideoActor) {
        itemView.findViewById<TextView>(R.id.actorName).text = item.name
        itemView.findViewById<TextView>(R.id.actorCharacterName).text = item.character

        // With an empty image the view is cleared, so a reused row keeps no earlier actor's photo.
        if (item.image.isNotEmpty()) {
            val image = item.image.replace("http:", "https:")
            itemView.findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(itemView.context, image)
        } else {
            GlideApp.with(itemView.context).clear(itemView.findViewById<RoundedImageView>(R.id.image))
        }
    }
}
