/*
 * Extension functions that put images into views through the generated GlideApp API, from a Uri, a
 * URL string, a File or a video URL, plus a blocking Uri-to-Bitmap conversion. The Uri, URL and
 * File loaders share one shape. With an error drawable and a null source, they show that drawable
 * directly. With a non-null source, they load it and fall back to the drawable on failure. Without
 * an error drawable, they load the source as given. Those loaders skip both the disk and memory
 * caches, so each call fetches and decodes again.
 */
package com.jalmero.televzr_player.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.util.concurrent.ExecutionException

fun ImageView.loadImageFromUri(
    context: Context,
    uri: Uri?,
    @DrawableRes error: Int? = null
) {
    // A null uri with an error drawable skips the source request entirely and loads the resource
    // id itself, so the drawable appears without a failed load first.
    if (error != null) {
        if (uri == null) {
            GlideApp.with(context)
                .load(error)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(this)
        } else {
            GlideApp.with(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(error)
                .into(this)
        }
    } else {
        // With no error drawable, the uri goes to Glide even when null, so a null or failing
        // source has no fallback image.
        GlideApp.with(context)
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(this)
    }

}

/**
 * Loads the url as a bitmap and caches only the fetched source data on disk, so a later decode can
 * skip the download; a failed load paints the view solid blue.
 */
fun ImageView.loadFromVideo(context: Context, url: String) {
    val requestOptions = RequestOptions()
    requestOptions.frame(1000 * 1)
    GlideApp.with(context)
        .asBitmap()
        .load(url)
        .error(ColorDrawable(Color.BLUE))
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(this)
}
/**
 * Same branching as loadImageFromUri, with a URL string as the source.
 */
fun ImageView.loadImageFromUrl(
    context: Context,
    url: String?,
    @DrawableRes error: Int? = null
) {
    if (error != null) {
        if (url == null) {
            GlideApp.with(context)
                .load(error)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(this)
        } else {
            GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(error)
                .into(this)
        }
    } else {
        GlideApp.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(this)
    }
}

/**
 * Behaves like the ImageView overload; Kotlin picks this one for AppCompatImageView receivers
 * because it is the more specific extension.
 */
fun AppCompatImageView.loadImageFromUrl(
    context: Context,
    url: String?,
    @DrawableRes error: Int? = null
) {
    if (error != null) {
        if (url == null) {
            GlideApp.with(context)
                .load(error)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(this)
        } else {
            GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(error)
                .into(this)
        }
    } else {
        GlideApp.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(this)
    }
}

/**
 * Same branching as the Uri and URL loaders, with a File as the source.
 */
fun ImageView.loadImageFromFile(
    context: Context,
    file: File?,
    @DrawableRes error: Int? = null
) {
    if (error != null) {
        if (file == null) {
            GlideApp.with(context)
                .load(error)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(this)
        } else {
            GlideApp.with(context)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(error)
                .into(this)
        }
    } else {
        GlideApp.with(context)
            .load(file)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(this)
    }
}

/**
 * Blocks the calling thread until Glide has decoded the Uri into a Bitmap, so call it off the main
 * thread. A failed load surfaces as ExecutionException and an interrupted wait as
 * InterruptedException.
 */
@Throws(ExecutionException::class, InterruptedException::class)
fun Uri.toBitmap(context: Context): Bitmap {
    return GlideApp.with(context)
        .asBitmap()
        .load(this)
        .submit()
        .get()
}
