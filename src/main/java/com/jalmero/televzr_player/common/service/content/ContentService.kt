/*
 * Runs one content refresh per handled work item: the audio and video content updates start
 * together, and the call blocks until both have ended. onHandleWork fires the Kodein trigger so
 * the injected use cases resolve. It subscribes each Completable on io threads with callbacks on
 * the main thread. Each subscription goes into one shared CompositeDisposable, which onDestroy
 * clears.
 */
package com.jalmero.televzr_player.common.service.content

import android.content.Intent
import android.util.Log
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioContentUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.VideoContentUseCase
import com.jalmero.televzr_player.rx.CompletableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import sm.euzee.github.com.servicemanager.CompatService
import java.util.concurrent.CountDownLatch

/**
 * Service that refreshes the audio and video content through the content usecases.
 */
class ContentService : CompatService(), KodeinAware {
    //Kodein structure
    override val kodein = Kodein.lazy {
        // Built lazily, so _parentKodein, declared below, is initialised before this block reads
        // it; parent bindings are inherited and cannot be overridden here.
        extend(
            _parentKodein,
            allowOverride = false
        )
    }
    private val _parentKodein by closestKodein()
    /**
     * With this trigger set, the instance delegates below are resolved only when trigger() is
     * called.
     */
    override val kodeinTrigger = KodeinTrigger()

    //USECASES
    private val audioContentUseCase by instance<AudioContentUseCase>()
    private val videoContentUseCase by instance<VideoContentUseCase>()

    private val disposables = CompositeDisposable()

    override fun onHandleWork(intent: Intent) {
        // This must run before either use case is touched.
        kodeinTrigger.trigger()

        // Callbacks: completion first, then error; progress callbacks keep their defaults
        val audioSubscriber = CompletableSubscriber(
            { Log.d("myLog", "audio complete") },
            { it.printStackTrace() }
        )
        // The audio and video updates run in parallel on io threads. This method waits for both to
        // end, as the service stops once it returns and onDestroy would dispose them.
        val done = CountDownLatch(2)
        // Both doFinally steps run on completion, error or disposal alike, so progress ends and
        // the latch counts down in every case.
        audioContentUseCase
            .updateContent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(audioSubscriber.progressStart)
            .doFinally(audioSubscriber.progressEnd)
            .doFinally(done::countDown)
            .subscribe(audioSubscriber.onComplete, audioSubscriber.onError)
            .addTo(disposables)

        val videoSubscriber = CompletableSubscriber(
            { Log.d("myLog", "path complete") },
            { it.printStackTrace() }
        )
        videoContentUseCase
            .updateContent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(videoSubscriber.progressStart)
            .doFinally(videoSubscriber.progressEnd)
            .doFinally(done::countDown)
            .subscribe(videoSubscriber.onComplete, videoSubscriber.onError)
            .addTo(disposables)
        // There is no timeout: if either Completable never terminates, this call never returns.
        done.await()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear, unlike dispose, leaves the container usable for later additions.
        disposables.clear()
    }
}
