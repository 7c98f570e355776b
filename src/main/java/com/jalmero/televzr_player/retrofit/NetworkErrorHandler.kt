/*
 * Turns a failed Retrofit response into a throwable: HTTP 401 becomes AuthException, and every
 * other status becomes an HttpException wrapping the response.
 */
package com.jalmero.televzr_player.retrofit

import android.content.Context
import retrofit2.HttpException
import retrofit2.Response

class NetworkErrorHandler(appContext: Context): RemoteErrorHandler {
    companion object {
        private const val ERROR_AUTH = 401
    }
    override fun <T> handleError(response: Response<T>): Throwable {
        return when(response.code()) {
            ERROR_AUTH -> AuthException()
            else -> HttpException(response)
        }
    }
}
