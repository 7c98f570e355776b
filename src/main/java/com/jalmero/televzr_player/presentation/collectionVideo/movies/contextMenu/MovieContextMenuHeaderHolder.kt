/*
 * Fills a movie's context-menu header with its title, duration and artwork, and makes two areas
 * call the supplied background-click callback. bind does all the work through two private helpers.
 * Artwork comes from the poster URL when there is one, and otherwise from a thumbnail of the video
 * at movie.path. That load is tied to the CompositeDisposable passed in, so the owner can dispose
 * it.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.contextMenu

import android.content.Context
import android.view.View
import android.widget.TextView
import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextMenuHeader
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.presentation.player.loadVideoThumbnailPreview
import io.reactivex.disposables.CompositeDisposable

class MovieContextMenuHeaderHolder (private val disposable: CompositeDisposable): MediaContextMenuHeader<PresentMovie>() {

    override fun bind(item: PresentMovie, itemView: View, bgClick: () -> Unit) {
        itemView.findViewById<TextView>(R.id.title).text = item.title

        // Both clickable areas run the same callback, so a tap on either one acts alike.
        itemView.findViewById<View>(R.id.clickable1).setOnClickListener(){
            bgClick()
        }

        itemView.findViewById<View>(R.id.clickable2).setOnClickListener(){
            bgClick()
        }

        updateDuration(itemView, item)

        updateMovieImage(itemView, item, itemView.context)
    }

    private fun updateMovieImage(
        itemView: View,
        movie: PresentMovie,
        context: Context
    ) {
        if (movie.poster.isNotEmpty()) {
            // This is the same http-to-https rewrite used by the list rows.
            val image = movie.poster.replace("http:", "https:")
            itemView.findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(context, image)
        } else {
            // No poster: fall back to a thumbnail taken from the video file itself
            loadVideoThumbnailPreview(movie.path, itemView.findViewById<RoundedImageView>(R.id.image), disposable)
        }
    }

    private fun updateDuration(itemView: View, movie: PresentMovie) {
        itemView.findViewById<TextView>(R.id.duration).text = movie.duration.toMinSecString()
    }
}
