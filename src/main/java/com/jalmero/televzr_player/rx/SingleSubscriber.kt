/*
 * Callback container for a Single, with hooks for the success value, the error, and progress start
 * and end.
 */
package com.jalmero.televzr_player.rx

import io.reactivex.disposables.Disposable

class SingleSubscriber<T : Any>(
    val onNext: (T) -> Unit = {},
    val onError: (Throwable) -> Unit = {},
    val progressStart: (Disposable) -> Unit = {},
    val progressEnd: () -> Unit = {}
)
