/*
 * Lets interactors build a Completable only when a flag holds; otherwise a do-nothing one
 * completes at once.
 */
package com.jalmero.televzr_player.domain.usecases.base

import io.reactivex.Completable

abstract class BaseInteractor {

	protected inline fun doIfTrue(isTrue: Boolean, crossinline getCompletable: () -> Completable): Completable =
			if (isTrue) {
				getCompletable()
			} else {
				Completable.fromAction {}
			}
}
