/*
 * Keeps a private copy of the list emitted by a LiveData and shows it through holders that a
 * factory builds from one item layout. Each emission first reports its size. The copy is then
 * replaced and redrawn unless it equals the current one.
 */
package com.jalmero.televzr_player.collectionView.common

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

class CollectionAdapter<T, H: CollectionHolder<T>>(@LayoutRes private val resId: Int, private val holderFabric: (View) -> H,
                                                   data: LiveData<List<T>>, private val onItemsCountChanged: (Int) -> Unit,
                                                   onSizeChanged: ((Int) -> Unit)?, lifecycleOwner: LifecycleOwner) : RecyclerView.Adapter<H>() {
    private val items = mutableListOf<T>()

    init {
        data.observe(lifecycleOwner, {
            Log.d("myPercent", "updated...")
            // This fires on every emission, but onItemsCountChanged fires only on a refresh.
            // Emitting [a, b] twice calls this with 2 twice and the count callback once. An empty
            // first emission equals the empty copy and returns early, so no count is reported.
            onSizeChanged?.invoke(it.size)
            // Skip the refresh when the new list has the same size and the same items in order
            if (items.size == it.size) {
                // A reordered list, or other counts of the same items, is shown anew.
                if (items == it) {
                    Log.d("myPercent", "===== return...")
                    return@observe
                }
            }
            items.clear()
            items.addAll(it)
            notifyDataSetChanged()
            onItemsCountChanged(items.size)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H {
        // The view is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches holders itself.
        return holderFabric(LayoutInflater.from(parent.context).inflate(resId, parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: H, position: Int) {
        holder.bind(items[position])
    }
}
