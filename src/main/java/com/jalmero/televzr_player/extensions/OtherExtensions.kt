/*
 * Small conversions: millisecond durations to mm:ss text, null and empty string handling,
 * album-art content URIs, dp to pixels, and LiveData mapping.
 */
package com.jalmero.televzr_player.extensions

import android.content.ContentUris
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import java.util.concurrent.TimeUnit

const val MAX_IN_CHAR = 10

/**
 * For example, 125000 ms gives 2 minutes and 5 seconds, which become "02:05". Minutes are not
 * capped, so 3720000 ms gives "62:00".
 */
fun Long.toMinSecString(): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this - TimeUnit.MINUTES.toMillis(minutes))

    return StringBuilder()
        .append(if (minutes < MAX_IN_CHAR) "0$minutes" else minutes.toString())
        .append(":")
        .append(if (seconds < MAX_IN_CHAR) "0$seconds" else seconds.toString())
        .toString()
}

/**
 * Only null maps to 0; a non-numeric string makes toInt throw NumberFormatException.
 */
fun String?.toIntOrZero(): Int {
    return this?.toInt() ?: 0
}

fun String.isEmptyNull(): String? {
    return if(this.isEmpty()) null else this
}

const val PATH_ALBUM_ARTS: String = "content://media/external/audio/albumart"

fun Long.toAlbumArtUri(): Uri? {
    return ContentUris.withAppendedId(Uri.parse(PATH_ALBUM_ARTS), this)
}

/**
 * applyDimension returns a float that toInt truncates, so 3 dp at density 1.5 gives 4.5, which
 * becomes 4.
 */
fun Resources.toPx(dp: Int): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics
).toInt()

/***
 * Maps each value through [mapper] by making switchMap emit a new MutableLiveData
 * holding the mapped value.
 */
fun <T, M> LiveData<T>.switchToMutable(mapper: (T) -> M) : LiveData<M> {
    return Transformations.switchMap(this) {
            newValue ->
        MutableLiveData<M>().apply {
            value = mapper(newValue)
        }
    }
}

/**
 * Without this name, this function and the extension above would compile to the same static JVM
 * signature and clash.
 */
@JvmName("switchSourceToMutable")
fun <T, M> switchToMutable(source: LiveData<T>, mapper: (T) -> M): LiveData<M> = source.switchToMutable(mapper)

/**
 * Little helper that keeps the original object reference.
 */
fun <T> ArrayList<T>.replace(data: List<T>) {
    this.clear()
    this.addAll(data)
}
