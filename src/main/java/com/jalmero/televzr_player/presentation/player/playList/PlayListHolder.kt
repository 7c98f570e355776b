/*
 * Base for play list rows, letting the adapter bind audio and video holders alike with the item
 * and its selected flag.
 */
package com.jalmero.televzr_player.presentation.player.playList

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.presentation.models.PresentMedia

abstract class PlayListHolder(
        v: View
) : RecyclerView.ViewHolder(v) {

    abstract fun bind(item: PresentMedia, selected: Boolean)
}
