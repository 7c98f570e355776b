/*
 * RecyclerView adapter for the playlist edit list. It draws rows through PlayListEditViewHolder
 * and passes remove, more and drag-start events out as a position or a holder. It reorders items
 * in place when onItemMove reports a drag.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.edit.common

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.models.PresentMedia

import java.util.Collections

class PlayListEditAdapter(
    private val onMoreClick: (Int) -> Unit,
    private val onRemoveClick: (Int) -> Unit,
    private val onStartDragListener: (RecyclerView.ViewHolder) -> Unit,
) : RecyclerView.Adapter<PlayListEditViewHolder>(),
    ItemTouchHelperAdapter {

    private var items = emptyList<PresentMedia>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListEditViewHolder =
        PlayListEditViewHolder(
            (LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_playlist_edit, parent, false))
        )

    override fun getItemCount(): Int =
        items.size

    override fun onBindViewHolder(holder: PlayListEditViewHolder, position: Int) {
        holder.bind(items[position], onRemoveClick, onMoreClick, onStartDragListener)
    }

    fun setData(media: List<PresentMedia>) {
        items = media
        notifyDataSetChanged()
    }

    /**
     * Moves the item by swapping neighbours, so the items between shift by one. For example,
     * moving from 1 to 3 swaps (1,2) then (2,3). The swaps act on the list given to setData, so
     * that list must be mutable and the caller sees the new order.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

}
