package com.jalmero.televzr_player.presentation.updatableAdapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares two lists item by item; subclasses say when two items are the same one and when its content is
 * unchanged.
 */
abstract class DiffCallback<D>(
    private val oldList: List<D>,
    private val newList: List<D>
) : DiffUtil.Callback() {

    abstract fun areItemsTheSame(old: D, new: D): Boolean

    abstract fun areContentsTheSame(old: D, new: D): Boolean

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
}
