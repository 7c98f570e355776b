/*
 * Combines the playlist and the current index into the media item at that index, recomputing when
 * either changes; an index outside the list posts null.
 */
package com.jalmero.televzr_player.domain.usecases.interactor

import androidx.lifecycle.MediatorLiveData
import com.jalmero.televzr_player.domain.entity.Media

class CurrentItemSource(
		private val playListSource: PlayListSource,
		private val currentItemIndexSource: CurrentItemIndexSource
) : MediatorLiveData<Media?>() {

	init {
		addSource(playListSource) { list ->
			(currentItemIndexSource.value ?: -1).also { index ->
				if (index >= 0) try {
					postValue(list.items[index])
				} catch (e: Exception) {
					postValue(null)
				}
			}
		}
		addSource(currentItemIndexSource) { index ->
			playListSource.value?.items.orEmpty().also { list ->
				try {
					postValue(list[index])
				} catch (e: Exception) {
					postValue(null)
				}
			}
		}
	}
}
