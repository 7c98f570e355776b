/*
 * Contract for turning an unsuccessful Retrofit response into a Throwable for callers.
 */
package com.jalmero.televzr_player.retrofit

import retrofit2.Response

interface RemoteErrorHandler {

    fun <T> handleError(response: Response<T>): Throwable
}
