package com.jalmero.televzr_player.rx

import io.reactivex.disposables.Disposable

/**
 * Container for callbacks. Observable, Single and Completable may have long loading
 */
class CompletableSubscriber(
    val onComplete: () -> Unit = {},
    val onError: (Throwable) -> Unit = {},
    val progressStart: (Disposable) -> Unit = {},
    val progressEnd: () -> Unit = {}
)
