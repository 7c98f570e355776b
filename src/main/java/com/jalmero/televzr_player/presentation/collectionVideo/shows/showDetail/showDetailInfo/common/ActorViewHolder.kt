/*
 * Wraps one row view for ActorAdapter; bind takes no data and sets nothing.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailInfo.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ActorViewHolder(view: View): RecyclerView.ViewHolder(view) {

    fun bind(){

    }
}
