package com.jalmero.televzr_player.domain.usecases.interactor

import androidx.lifecycle.MediatorLiveData
import com.jalmero.televzr_player.domain.entity.Media

/**
 * Holds -1 when nothing is selected or the list lacks the selected item.
 */
class CurrentItemIndexSource(private val playListSource: PlayListSource) : MediatorLiveData<Int>() {

	private var selectedItem: Media? = null
	// The index last posted, which value holds only once the post lands
	private var posted: Int? = null
	// The list as its observers were handed it; the source's value changes in place before it is posted
	private var items: List<Media>? = null

	init {
		addSource(playListSource) { list ->
			items = list.items
			check(list.items)
		}
	}

	fun updateCurrentItem(item: Media) {
		val itemId = item.id
		// Reselecting the same id posts nothing.
		if (selectedItem != null && itemId == selectedItem!!.id) return
	    selectedItem = item
		items?.also {
			check(it)
		}
	}

	fun selectNext() {
		val count = playListSource.value?.items?.size
		// With 3 items, index 1 posts 2 and null posts 0. Index 3 posts nothing.
		if (count != value) value?.plus(1).let { postValue(it ?: 0) }
	}

	private fun check(list: List<Media>) {
		when {
			selectedItem == null -> postValue(-1)
			list.contains(selectedItem!!) ->
				list.indexOf(selectedItem!!).let { index -> postValue(index) }
			else -> postValue(-1)
		}
	}

	fun updateIndex(index: Int) {
		// The player's own move selects that item, so a list update keeps it
		items?.getOrNull(index)?.let { selectedItem = it }
		if (posted != index) postValue(index)
	}

	override fun postValue(value: Int?) {
		posted = value
		super.postValue(value)
	}

}
