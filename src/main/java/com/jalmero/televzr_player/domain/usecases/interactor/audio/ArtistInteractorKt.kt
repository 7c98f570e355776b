@file:JvmName("ArtistInteractorKt")

package com.jalmero.televzr_player.domain.usecases.interactor.audio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

/**
 * Maps every emitted value through [mapper] and exposes the result as a fresh MutableLiveData.
 */
fun <T, M> LiveData<T>.switchToMutable(
    mapper:(T)->M
):LiveData<M>{
    // switchMap runs this block on the main thread, so setValue below is allowed. The new holder
    // already has a value when switchMap starts observing it.
    return Transformations.switchMap(this){ value ->
        val data = MutableLiveData<M>()
        data.value = mapper(value)
        data
    }
}
