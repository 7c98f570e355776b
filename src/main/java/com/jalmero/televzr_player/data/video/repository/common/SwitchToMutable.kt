/*
 * Turns each value emitted by a LiveData into a new MutableLiveData holding the mapped result,
 * which switchMap then exposes.
 */
package com.jalmero.televzr_player.data.video.repository.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

/**
 * The mapper runs synchronously inside switchMap for every source emission, and each result
 * replaces the previous inner LiveData.
 */
fun <T, M> LiveData<T>.switchToMutable(mapper: (T) -> M): LiveData<M> =
    Transformations.switchMap(this) { MutableLiveData<M>().apply { setValue(mapper(it)) } }
