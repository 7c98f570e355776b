/*
 * Helpers for LiveData mapping, list refilling, int parsing and album art URIs.
 */
package com.jalmero.televzr_player.data.audio.repository

import android.content.ContentUris
import android.net.Uri
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import java.util.ArrayList

/**
 * Each upstream value builds a fresh MutableLiveData holding mapper(value), and switchMap keeps
 * observers on the newest one.
 */
fun <T, M> LiveData<T>.switchToMutable(mapper: (T) -> M) = Transformations.switchMap(this, Function<T, LiveData<M>> {
    MutableLiveData<M>().apply {
        value = mapper(it)
    }
})

fun <T> ArrayList<T>.replace(data: List<T>) {
    clear()
    addAll(data)
}

/**
 * Null gives 0, but a non-numeric string still throws NumberFormatException from parseInt.
 */
fun String?.toIntOrZero() =
    this?.let { Integer.parseInt(it) } ?: 0

fun Long.toAlbumArtUri(): Uri? {
    return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), this)
}
