/*
 * Base presenter that, on attach, loads the item for the given id as LiveData, keeps it for
 * subclasses and hands it to the view to observe.
 */
package com.jalmero.televzr_player.presentation.common.editMeta

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.presentation.base.BasePresenter

abstract class EditMetaPresenter<D, V : EditMetaContract.View<D>> :
    BasePresenter<V>(), EditMetaContract.Presenter<D, V> {

    protected var item: LiveData<D>? = null

    abstract fun loadData(itemId: Long): LiveData<D>

    override fun attachView(view: V, itemId: Long) {
        super.attachView(view)
        item = loadData(itemId)
        view.updateData(item!!)
    }
}
