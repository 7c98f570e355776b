/*
 * Lists playlists in a RecyclerView. updateItems replaces both the rows and the image lookup
 * function, then redraws everything. Each bind gives the holder its playlist and the image
 * LiveData looked up by that playlist's id. Recycling a holder ends its lifecycle, so the holder
 * no longer receives image updates.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.common

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.models.PresentPlayList

class PlayListAdapter(private val onClick: (PresentPlayList) -> Unit, private val onMoreClick: (PresentPlayList) -> Unit): RecyclerView.Adapter<PlayListHolder>() {

    private val items = arrayListOf<PresentPlayList>()
    /**
     * Assigned only in updateItems; items stays empty until then, so no bind reads it
     * uninitialized.
     */
    private lateinit var getImages: (Long) -> LiveData<List<String>?>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_playlist, parent, false)
        return PlayListHolder(view, { onClick(it) }, { onMoreClick(it) })
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PlayListHolder, position: Int) {
        // A fresh image LiveData is requested on every bind, keyed by the playlist's id.
        holder.bind(items[position], getImages(items[position].id))
    }

    override fun onViewRecycled(holder: PlayListHolder) {
        // Marks the holder's lifecycle destroyed before reuse, so the observer added in its
        // previous bind is dropped.
        holder.detach()
        super.onViewRecycled(holder)
    }

    fun updateItems(list: List<PresentPlayList>, images: (Long) -> LiveData<List<String>?>) {
        // Set before notifyDataSetChanged so the rebinds it triggers use the new lookup.
        getImages = images
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

}
