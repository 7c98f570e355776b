/*
 * Pairs a list view that receives its items as LiveData with a presenter that handles a tap on one
 * item; both share the item type D.
 */
package com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.presentation.base.BaseContract

interface MediaListContract {
    interface View<D> : BaseContract.View {
        fun updateItems(list: LiveData<List<D>>)
    }

    interface Presenter<D> : BaseContract.Presenter<View<D>> {
        fun onItemClick(item: D)
    }
}
