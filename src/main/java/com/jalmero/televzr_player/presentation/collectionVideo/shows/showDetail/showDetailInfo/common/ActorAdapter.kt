/*
 * Feeds a RecyclerView a fixed number of actor rows. Each row is inflated from the
 * list_item_season layout and wrapped in an ActorViewHolder, whose bind takes no data.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailInfo.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.presentation.collectionVideo.R

class ActorAdapter : RecyclerView.Adapter<ActorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_season, parent, false)
        return ActorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActorViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * The count is constant, so the list always shows two rows whatever data exists.
     */
    override fun getItemCount(): Int {
        return 2
    }
}
