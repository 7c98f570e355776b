/*
 * Holds the item, error and progress callbacks that Observable.applySubscriber wires into a
 * subscription.
 */
package com.jalmero.televzr_player.rx

import io.reactivex.disposables.Disposable

class ObservableSubscriber<T>(
    val onNext: (T) -> Unit = {},
    val onError: (Throwable) -> Unit = {},
    val progressStart: (Disposable) -> Unit = {},
    val progressEnd: () -> Unit = {}
)
