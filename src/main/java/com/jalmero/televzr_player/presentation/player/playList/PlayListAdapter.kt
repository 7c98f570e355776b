/*
 * Shows a mixed list of audio and video media in a RecyclerView and tracks which item is current.
 * Each item's runtime type picks a view type, which picks the layout and holder. Every bind passes
 * whether the item equals the current one, so the holder can highlight it. Callers replace the
 * list with updateData, move the highlight with updateCurrentItem and drop entries with
 * removePresentMedia, while each new holder gets the click callbacks and the shared
 * CompositeDisposable.
 */
package com.jalmero.televzr_player.presentation.player.playList

import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.player.R

import io.reactivex.disposables.CompositeDisposable

class PlayListAdapter(
    private val disposable: CompositeDisposable,
    private val onItemClick: (PresentMedia) -> Unit,
    private val onMoreClick: (PresentMedia, Point) -> Unit
): RecyclerView.Adapter<PlayListHolder>() {

    private val items: ArrayList<PresentMedia> = ArrayList()
    private var currentItem: PresentMedia? = null
    /**
     * Set in onAttachedToRecyclerView and read by updateCurrentItem(PresentMedia), so calling that
     * before the adapter is attached throws UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListHolder {
        // View type 1 must stay in step with getItemViewType: anything that is not a PresentAudio
        // gets the video layout and holder, while the audio holder casts its item to PresentAudio.
        val layoutId = when (viewType) {
            1 -> R.layout.list_item_video
            else -> R.layout.list_item_track
        }

        val view = LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)

        return when (viewType) {
            1 -> {
                PlayListVideoHolder(view, disposable, { video -> onItemClick(video) }, { video, location -> onMoreClick(video, location) })
            }
            else -> {
                PlayListAudioHolder(view, { audio -> onItemClick(audio) }, { audio, location -> onMoreClick(audio, location) })
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PlayListHolder, position: Int) {
        val model = items[position]
        // Selection is by equality with currentItem, so every equal item in the list is
        // highlighted.
        holder.bind(model, currentItem == model)
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is PresentAudio -> 0
            else -> 1
        }
    }

    fun updateData(list: List<PresentMedia>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun updateCurrentItem(index: Int) {
        val currentIndex = items.indexOf(currentItem)
        currentItem = items[index]
        notifyDataSetChanged()
    }

    fun updateCurrentItem(item: PresentMedia) {
        val prevIndex = items.indexOf(currentItem)
        val currentIndex = items.indexOf(item)

        // Choosing the current item again does nothing; otherwise only the old and new rows are
        // rebound.
        if (currentItem == item) return
        currentItem = item

        notifyItemChanged(prevIndex)
        notifyItemChanged(currentIndex)

        if (currentIndex > 0) mRecyclerView.smoothScrollToPosition(currentIndex)
    }

    fun removePresentMedia(item: PresentMedia) {
        // Returns without change when no equal item exists.
        val index = items.firstOrNull{ it == item }?.run { items.indexOf(this) } ?: return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun removePresentMedia(index: Int) {
        require(index != -1) { "canot remove item: index is -1!" }
        require(items.indices.contains(index)) { "canot remove item: index is not range" }
        if (items.isEmpty()) throw Exception("canot remove item: list is empty!")

        // Move the current item to the next one, wrapping to the start of the list
        if (items.size > 1) {
            // With three items, removing index 1 makes items[2] current, and it sits at index 1
            // after removal; removing index 2 wraps to items[0].
            currentItem = if (index != items.size - 1) {
                items[index + 1]
            } else if (index != 0) {
                items[0]
            } else {
                items[1]
            }
        }

        items.removeAt(index)
        notifyItemRemoved(index)
        // Rebinds the row that now holds the current item so its highlight shows.
        notifyItemChanged(items.indexOf(currentItem))
    }
}
