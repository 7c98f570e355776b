/*
 * Contract for screens that edit one item's metadata: the presenter gets the item id on attach and
 * handles submit and cancel, and the view observes data, toggles progress and goes back.
 */
package com.jalmero.televzr_player.presentation.common.editMeta

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.presentation.base.BaseContract

interface EditMetaContract {

    interface View<D> : BaseContract.View {
        fun updateData(item: LiveData<D>)
        fun showProgress()
        fun hideProgress()
        fun goBack()
    }

    interface Presenter<D, V : View<D>> : BaseContract.Presenter<V> {
        fun attachView(view: V, itemId: Long)
        fun onSubmitClick()
        fun onCancelClick()
    }
}
