/*
 * Backs a RecyclerView list of download rows by keeping its own copy of the items and creating one
 * DownloadHolder per row. updateData replaces the whole list and redraws every row. Swipe-style
 * calls from ItemTouchHelperAdapter first send DELETE or PAUSE to the click listener, then remove
 * or refresh the row. Actions reach the listener as a Bundle holding the action ordinal under
 * DownloadAction.TAG and the item under "item".
 */
package com.jalmero.televzr_player.presentation.collectionVideo.downloads.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.collectionView.common.ClickListener
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.DownloadAction
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.PresentDownloadItem

import io.reactivex.disposables.Disposable

class DownloadAdapter(private val clickListener: ClickListener) : RecyclerView.Adapter<DownloadHolder>(),
    ItemTouchHelperAdapter {

    private val items = ArrayList<PresentDownloadItem>()
    private var calculateDiffDisposable: Disposable? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_download_big, parent, false)
        return DownloadHolder(view, clickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: DownloadHolder, position: Int) {
        holder.bind(items[position])
    }

    fun updateData(downloads: List<PresentDownloadItem>) {
        this.items.clear()
        this.items.addAll(downloads)
        notifyDataSetChanged()
    }

    /**
     * The listener gets the item before it leaves the list, and removal happens before
     * notifyItemRemoved so the item count already matches; a position outside the list throws.
     */
    override fun onItemDelete(position: Int) {
        val item = items[position]

        onItemClick(item = item, action = DownloadAction.DELETE)

        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The list is left unchanged and notifyItemChanged only rebinds the row, so it redraws with
     * the same item.
     */
    override fun onItemPause(position: Int) {
        val item = items[position]
        onItemClick(item = item, action = DownloadAction.PAUSE)

        notifyItemChanged(position)
    }

    /**
     * Receivers decode the action with DownloadAction.fromBundle and the item through
     * PresentDownloadItem's CREATOR.
     */
    private fun onItemClick(item: PresentDownloadItem, action: DownloadAction) {
        clickListener?.onClick(
            Bundle().apply {
                this.putInt(DownloadAction.TAG, action.ordinal)
                this.putParcelable("item", item)
            }
        )
    }
}
