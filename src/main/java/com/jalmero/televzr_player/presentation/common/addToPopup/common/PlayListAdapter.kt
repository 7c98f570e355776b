/*
 * Shows a list of playlists followed by one trailing "add" row in a RecyclerView. updateData
 * replaces both the rows and the function that gives each playlist id its image-source LiveData,
 * then redraws everything. At bind time each playlist row gets that LiveData and observes it with
 * its own lifecycle. When a row is recycled, unbind is called first so its old observers are
 * dropped.
 */
package com.jalmero.televzr_player.presentation.common.addToPopup.common

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.presentation.common.addToPopup.R
import com.jalmero.televzr_player.presentation.common.addToPopup.model.PresentPlayList

class PlayListAdapter(
    private val onItemClick: (PresentPlayList) -> Unit,
    private val onAddClick: () -> Unit
) : RecyclerView.Adapter<LifecycleHolder>() {

    private val items: ArrayList<PresentPlayList> = ArrayList()
    /**
     * Set only by updateData. Binding a playlist row before the first updateData throws
     * UninitializedPropertyAccessException. The add row never reads it.
     */
    private lateinit var getImageSources: (Long) -> LiveData<List<String>?>

    /**
     * notifyDataSetChanged rebinds every visible row, so sourcesFetcher is called again for each
     * shown playlist id.
     */
    fun updateData(list: List<PresentPlayList>, sourcesFetcher: (Long) -> LiveData<List<String>?>) {
        this.getImageSources = sourcesFetcher
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * unbind runs before the holder goes to the pool, so a pooled row keeps no active LiveData
     * observer.
     */
    override fun onViewRecycled(holder: LifecycleHolder) {
        holder.unbind()
        super.onViewRecycled(holder)
    }

    // One extra position for the trailing "add" button
    override fun getItemCount(): Int {
        return items.size + 1
    }

    /**
     * With 3 items, positions 0 to 2 are playlist rows and position 3 is the add button. When the
     * list is empty, position 0 is the add button.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position) {
            items.size -> VIEW_TYPE_ADD_BUTTON_ITEM
            else -> VIEW_TYPE_PLAY_LIST_ITEM
        }
    }

    /**
     * Both view types inflate the same layout, and only the holder class differs. The inner return
     * exits onCreateViewHolder directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LifecycleHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_playlist_small, parent, false)
                .let {
                    return when(viewType) {
                        VIEW_TYPE_PLAY_LIST_ITEM -> PlayListHolder(it, onItemClick)
                        else -> AddItemHolder(it, onAddClick)
                    }
                }
    }

    /**
     * A PlayListHolder is never at position items.size, so items[position] stays in range.
     */
    override fun onBindViewHolder(holder: LifecycleHolder, position: Int) {
        when(holder) {
            is PlayListHolder -> holder.bind(items[position], getImageSources.invoke(items[position].id))
            is AddItemHolder -> holder.bind()
        }
    }

    companion object {
        private const val VIEW_TYPE_PLAY_LIST_ITEM = 1
        private const val VIEW_TYPE_ADD_BUTTON_ITEM = 2
    }

}
