/*
 * Shows a playlist's items in one list, with audio rows as track rows and all other media as video
 * rows. getItemViewType labels each position, onCreateViewHolder builds the matching holder and
 * hands it the two click callbacks, and onBindViewHolder fills it from the same list. The list
 * changes only through updateData, which replaces all of it at once.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.detail.common

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.music.tabs.tracks.common.TrackHolder

import io.reactivex.disposables.CompositeDisposable

class PlayDetailAdapter(
        private val onClick: (PresentMedia) -> Unit,
        private val onMoreClick: (PresentMedia) -> Unit,
        private val disposables: CompositeDisposable
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<PresentMedia>()
    /**
     * Starts at -1, which is below every valid position.
     */
    var currentItem = -1

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 1 = audio item, anything else is shown as video
            1 -> {
                val audioView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_track, parent, false)
                TrackHolder(audioView).apply {
                    onClick = this@PlayDetailAdapter.onClick
                    onMoreClick = this@PlayDetailAdapter.onMoreClick
                }
            }

            else -> {
                val videoView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_episode, parent, false)
                VideoHolder(videoView, disposables).apply {
                    onClick = this@PlayDetailAdapter.onClick
                    onMoreClick = this@PlayDetailAdapter.onMoreClick
                }
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TrackHolder -> holder.bind(items[position] as PresentAudio, position)
            is VideoHolder -> holder.bind(items[position])
        }
    }

    fun updateData(list: List<PresentMedia>) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not show until updateData is called again. notifyDataSetChanged redraws every row, with
        // no per-item animation.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A PresentAudio gives 1 and anything else gives 2. For example, a list of [audio, movie]
     * gives types [1, 2], and type 2 falls to the video branch of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        items[position].also {
            return if (it is PresentAudio) {
                1
            } else {
                2
            }
        }
    }
}
