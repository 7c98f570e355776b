/*
 * Assembles the Kodein module for the network layer. Resolving Retrofit pulls in the OkHttpClient,
 * which in turn pulls the disk Cache, the header interceptor and the Authenticator from the same
 * container, so every Retrofit API shares one client. Error-handling helpers are bound beside
 * them, each built from the app Context.
 */
package com.jalmero.televzr_player.retrofit

import android.content.Context
import android.preference.PreferenceManager
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import org.kodein.di.generic.with
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {

    private const val B_IN_KB = 1024
    private const val KB_IN_MB = 1024
    private const val CASHE_SIZE = 10
    /**
     * Read and write timeouts, which the client below applies in seconds.
     */
    private const val READ_TIMEOUT: Long = 50
    private const val WRITE_TIMEOUT: Long = 50
    private const val BASE_URL = "https://player-service.example/"
    /** The setting (default SharedPreferences) that points the app at another metadata server. */
    const val BASE_URL_SETTING = "metadata_base_url"

    fun getModule(context: Context) = Kodein.Module("networkModule") {
        // Singleton, so the base URL setting is read only once, on first resolution; a later
        // change to the preference takes effect only in a new container.
        bind<Retrofit>() with singleton {
            Retrofit.Builder()
                .baseUrl(PreferenceManager.getDefaultSharedPreferences(context).getString(BASE_URL_SETTING, BASE_URL)!!)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(instance())
                .build()
        }
        bind<OkHttpClient>() with singleton {
            // OkHttp consults the authenticator after a 401 reply, and the network interceptor
            // runs only for requests that reach the network, not for cache hits.
            val builder = OkHttpClient.Builder()
                .cache(instance())
                .addNetworkInterceptor(instance<BaseHeaderInterceptor>())
                .retryOnConnectionFailure(true)
                .authenticator(instance<Authenticator>())
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            return@singleton builder.build()
        }
        // Provider builds a fresh Cache on each lookup, sized 10 * 1024 * 1024 = 10,485,760 bytes
        // in the app cache directory.
        bind<Cache>() with provider {
            Cache(
                context.cacheDir,
                CASHE_SIZE * B_IN_KB * KB_IN_MB.toLong()
            )
        }
        bind<BaseHeaderInterceptor>() with singleton {
            BaseHeaderInterceptor(
                context
            )
        }
        bind<Authenticator>() with singleton {
            BearerAuthenticator(
                context
            )
        }
        bind<RemoteErrorHandler>() with singleton {
            NetworkErrorHandler(
                context
            )
        }
        bind<ErrorMessageFabric>() with singleton {
            ErrorMessageFabric(
                context
            )
        }

    }
}
