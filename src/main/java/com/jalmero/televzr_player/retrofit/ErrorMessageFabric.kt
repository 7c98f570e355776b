/*
 * Maps a failure to a string resource id: an unknown host means a network error, and anything else
 * an unknown error.
 */
package com.jalmero.televzr_player.retrofit

import android.content.Context
import java.net.UnknownHostException

class ErrorMessageFabric(private val context: Context) {
    fun getMessage(throwable: Throwable): Int? {
        return when (throwable) {
            is UnknownHostException -> R.string.network_error
            else -> R.string.unknown_error
        }
    }
}
