/*
 * Helpers that refill an ArrayList in place and map LiveData values through Transformations.map.
 */
package com.jalmero.televzr_player.domain.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

fun <T> ArrayList<T>.replace(data: List<T>) {
	clear()
	addAll(data)
}

fun <T, M> LiveData<T>.map(
		mapper: (T) -> M
): LiveData<M> {
	return Transformations.map(this) { mapper(it) }
}
