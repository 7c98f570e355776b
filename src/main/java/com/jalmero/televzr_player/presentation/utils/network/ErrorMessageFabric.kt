/*
 * Maps a failure to a string resource id: an unknown host gives the network error text, and any
 * other throwable gives the unknown error text.
 */
package com.jalmero.televzr_player.presentation.utils.network

import android.content.Context
import com.jalmero.televzr_player.R
import java.net.UnknownHostException

class ErrorMessageFabric(private val context: Context) {
    fun getMessage(throwable: Throwable): Int? {
        return when (throwable) {
            is UnknownHostException -> R.string.network_error
            else -> R.string.unknown_error
        }
    }
}
