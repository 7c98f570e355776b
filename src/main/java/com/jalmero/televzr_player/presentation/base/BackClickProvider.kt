/*
 * Declares one PublishSubject of Boolean that implementers expose for subscribers.
 */
package com.jalmero.televzr_player.presentation.base

import io.reactivex.subjects.PublishSubject

interface BackClickProvider {
    val onBackPressed: PublishSubject<Boolean>
}
