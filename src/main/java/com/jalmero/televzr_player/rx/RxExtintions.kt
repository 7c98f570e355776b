/*
 * Extensions that run upstream work on the RxJava io scheduler and deliver results on the Android
 * main thread. They also subscribe a stream with a callback container, so progressStart gets the
 * Disposable on subscription and progressEnd fires when loading stops.
 */
package com.jalmero.televzr_player.rx

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * subscribeOn picks where the source runs, while observeOn moves every later emission and terminal
 * event to the main thread.
 */
private fun <T: Any> Observable<T>.applyIOSchedulers() : Observable<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

private fun <T: Any> Single<T>.applyIOSchedulers() : Single<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

private fun <T: Any> Flowable<T>.applyIOSchedulers() : Flowable<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun Completable.applyIOSchedulers() : Completable {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

private fun <T: Any> Single<T>.applySubscriber(subscriber: SingleSubscriber<T>): Disposable {
    return doOnSubscribe(subscriber.progressStart)
        .doFinally(subscriber.progressEnd)
        .subscribe(Consumer { subscriber.onNext(it) },
            Consumer { subscriber.onError(it) })
}

/**
 * doFinally calls progressEnd once, whether the Completable completes, fails or the returned
 * Disposable is disposed.
 */
fun Completable.applySubscriber(subscriber: CompletableSubscriber): Disposable {
    return doOnSubscribe(subscriber.progressStart)
        .doFinally(subscriber.progressEnd)
        .subscribe(Action { subscriber.onComplete() },
            Consumer { subscriber.onError(it) })
}

/**
 * progressEnd runs after each onNext item rather than at termination, so an error or a completion
 * with no items never triggers it.
 */
fun <T: Any> Observable<T>.applySubscriber(subscriber: ObservableSubscriber<T>): Disposable {
    return this
        .doOnSubscribe(subscriber.progressStart)
        .doAfterNext() { subscriber.progressEnd() }
        .subscribe(Consumer { subscriber.onNext(it) },
            Consumer { subscriber.onError(it) })
}
