/*
 * Extension functions for Android views: animated collapse and expand, visibility toggling, album
 * art loading, squaring a view after layout, and video thumbnails. Collapse and expand both go
 * through animateViewHeightChange, which rewrites layoutParams.height on every animation frame and
 * switches visibility at the ends. Thumbnails use an image URL built from a query parameter when
 * one is present; otherwise a frame is pulled from the video on a background coroutine and posted
 * back on the main thread.
 */
package com.jalmero.televzr_player.extensions

import android.animation.ValueAnimator
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.jalmero.televzr_player.glide.loadImageFromUri
import com.jalmero.televzr_player.glide.loadImageFromUrl
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun View.collapse(duration: Int) {
    // Starts from the current measured height, so the view should already have been laid out.
    animateViewHeightChange(this, duration, measuredHeight, 0)
}

fun View.expand(duration: Int) {
    measure(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // The measure call above fills measuredHeight with the content height, which becomes the
    // animation target.
    animateViewHeightChange(this, duration, 0, measuredHeight)
}

private fun animateViewHeightChange(view: View, duration: Int, from: Int, to: Int) {
    val actualAnimation = ValueAnimator.ofInt(from, to).setDuration(duration.toLong())
    actualAnimation.addUpdateListener {
        val value = it.animatedValue as Int
        view.layoutParams.height = value
        view.requestLayout()
        // Only a collapse hides the view, once a frame reaches 0; an expand from 0 to 120 shows it
        // on its first positive frame.
        if (to == 0 && value == 0) {
            view.visibility = View.GONE
        }
        if (from == 0 && value > 0) {
            view.visibility = View.VISIBLE
        }
    }
    actualAnimation.start()
}

fun View.setVisibility(flag: Boolean) {
    visibility = if (flag) View.VISIBLE else View.GONE
}

fun AppCompatImageView.setAlbumArtOrDefault(albumId: Long) {
    val uri = albumId.toAlbumArtUri()
    loadImageFromUri(context, uri, R.drawable.bg_empty_track)
}

fun AppCompatImageView.setAlbumArtOrDefault(source: String) {
    val uri = Uri.parse(source)
    // Any source containing "storage" goes through the URL loader; every other string is loaded as
    // a parsed Uri.
    if (source.contains("storage")) {
        loadImageFromUrl(this.context, source, R.drawable.bg_empty_track)
    } else {
        loadImageFromUri(this.context, uri, R.drawable.bg_empty_track)
    }
}

fun View.heightToWidth() {
    val vto = viewTreeObserver
    if (vto.isAlive) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so the height is set to the width only once, after
                // the first layout gives a real width.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                layoutParams.height = width
                requestLayout()
            }
        })
    }
}

fun ImageView.loadThumbnail(videoURL: String) {
    try {
        val url = URL(videoURL)
        val query = url.query ?: ""
        val queryMap = query.getQueryMap()
        // The parameter name comes from a string resource; without that parameter, the thumbnail
        // comes from the video itself.
        val videoId = queryMap[resources.getString(R.string.savefrom_video_id_name)]
        if (videoId != null) {
            // Video id found in the query, load the thumbnail from YouTube
            resources
                .getString(R.string.youtube_image_url, videoId)
                .run { this@loadThumbnail.loadImageFromUrl(context, this) }
        } else {
            // If we didn't get the video id we need to extract the thumbnail from the video
            GlobalScope.launch {
                try {
                    val mmr = MediaMetadataRetriever()
                    val headers = HashMap<String, String>()
                    mmr.setDataSource(videoURL, headers)
                    // A missing duration throws here; the catch below prints it and the image is
                    // left unchanged.
                    val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
                    val middleFrame = mmr.getFrameAtTime(duration / 2)
                    // The bitmap is set on the main thread because views must only be touched
                    // there.
                    withContext(Dispatchers.Main) {
                        this@loadThumbnail.setImageBitmap(middleFrame)
                    }
                    mmr.release()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    } catch (e: MalformedURLException) {
        e.printStackTrace()
    }
}

// Splits a query string into a map of parameter names to values
private fun String.getQueryMap(): Map<String, String> {
    val queryMap = HashMap<String, String>()

    // Trailing empty pieces are dropped, so "a=1&" yields only "a=1".
    val queryArr = this.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

    queryArr.forEach {
        // "flag" (no "=") is skipped; "a=" gives an empty value.
        val pair = it.split("=", limit = 2)
        // A repeated name keeps its last value.
        if (pair.size == 2) queryMap[pair[0]] = pair[1]
    }

    return queryMap
}
