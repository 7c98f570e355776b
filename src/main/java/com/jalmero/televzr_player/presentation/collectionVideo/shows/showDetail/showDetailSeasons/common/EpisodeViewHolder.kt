package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailSeasons.common

import android.view.View
import android.widget.TextView
import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShowEpisode
import com.jalmero.televzr_player.presentation.updatableAdapter.BindableHolder

//A Viewholder holds the views of one list item, which the user sees on screen.
//Viewholders provide a smoother user experience
class EpisodeViewHolder(view: View) : BindableHolder<PresentTVShowEpisode>(view) {

    //Each episode is bound to this holder when it is shown
    override fun bind(item: PresentTVShowEpisode, position: Int) {
        //The title, image and duration are displayed for a user to see
        itemView.findViewById<TextView>(R.id.title).text = item.title
        // Holders are reused, so every bind must set the title, image and duration, or the values
        // of the previous episode would stay on screen.
        itemView.findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(itemView.context, item.poster)
        // The duration is turned into a minutes-and-seconds string with toMinSecString.
        itemView.findViewById<TextView>(R.id.duration).text = item.duration.toMinSecString()
    }
}
