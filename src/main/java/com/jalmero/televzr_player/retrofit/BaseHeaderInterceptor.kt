/*
 * OkHttp interceptor that forwards each request unchanged down the chain and returns its response,
 * with Kodein taken from the context's closest container.
 */
package com.jalmero.televzr_player.retrofit

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein

class BaseHeaderInterceptor(context: Context) : Interceptor, KodeinAware {
    override val kodein by closestKodein(context)

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        return chain.proceed(original)
    }
}
