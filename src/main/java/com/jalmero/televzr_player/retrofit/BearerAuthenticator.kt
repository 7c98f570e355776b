package com.jalmero.televzr_player.retrofit

import android.annotation.SuppressLint
import android.content.Context
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein

class BearerAuthenticator(context: Context) : Authenticator, KodeinAware {

    private val _parentKodein by closestKodein(context)

    override val kodein: Kodein = Kodein.lazy {
        extend(_parentKodein)
    }

    companion object {
        const val TOKEN_HEADER_PREFIX = "Bearer"
    }

    /**
     * Rebuilds the failed request unchanged for OkHttp to retry once; a null response, or one
     * that follows an earlier response (the answer to that retry), returns null, which ends
     * retrying.
     */
    @SuppressLint("CheckResult")
    override fun authenticate(route: Route?, response: Response?): Request? = response
        ?.takeIf { it.priorResponse() == null }
        ?.request()
        ?.newBuilder()
        ?.build()
}
