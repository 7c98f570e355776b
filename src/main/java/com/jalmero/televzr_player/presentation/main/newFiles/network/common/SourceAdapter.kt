/*
 * Shows a row of site tiles followed by one fixed "add" tile. Tapping a site passes its url to
 * query, and tapping the add tile calls addClick. New lists arrive through updateDataSet: a list
 * replacing an empty one is shown at once, and later lists are diffed off the main thread, then
 * applied on it. Each row is drawn by SourceViewHolder.bind.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.models.PresentSite
import com.jalmero.televzr_player.presentation.updatableAdapter.DiffCallback
import com.jalmero.televzr_player.rx.SingleSubscriber
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SourceAdapter(
    private val query: (url: Int) -> Unit,
    private val addClick: () -> Unit
) : RecyclerView.Adapter<SourceViewHolder>() {

    private var data = emptyList<PresentSite>()
    /**
     * Kept so a diff still running when another update arrives can be disposed, so its older list
     * cannot replace data.
     */
    private var calculateDiffDisposable: Disposable? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceViewHolder = SourceViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_file_source, parent, false)
    )

    // One extra trailing item for the "add source" button
    override fun getItemCount() = data.size + 1

    override fun onBindViewHolder(holder: SourceViewHolder, position: Int) {
        // With 3 sites, positions 0 to 2 bind sites and position 3 binds the add tile.
        if (position < data.size) {
            val site = data[position]
            holder.bind(site.tile, site.color, { query(site.url) }, true)
        } else {
            // Color 0 makes the add tile sit flat, with no shadow.
            holder.bind(R.drawable.ic_new_source, 0, { addClick() }, false)
        }
    }

    fun updateDataSet(newItems: List<PresentSite>) {
        // An empty list has nothing to diff against, so it gets a full refresh.
        if (data.isEmpty()) {
            this.data = newItems
            notifyDataSetChanged()
        } else {
            val differenceCallback = SitesDiffCallback(data, newItems)
            calculateDiffDisposable?.let {
                if (!it.isDisposed) it.dispose()
            }
            val subscriber = SingleSubscriber<DiffUtil.DiffResult>(
                onNext = {
                    this.data = newItems
                    it.dispatchUpdatesTo(this)
                },
                onError = { it.printStackTrace() }
            )
            calculateDiffDisposable = Single
                .fromCallable { DiffUtil.calculateDiff(differenceCallback) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscriber.progressStart)
                .doFinally(subscriber.progressEnd)
                .subscribe(subscriber.onNext, subscriber.onError)
        }
    }

    private inner class SitesDiffCallback(
        oldList: List<PresentSite>,
        newList: List<PresentSite>
    ) : DiffCallback<PresentSite>(oldList, newList) {

        /**
         * Identity check: an equal but newly built PresentSite counts as a removal plus an
         * insertion.
         */
        override fun areItemsTheSame(old: PresentSite, new: PresentSite): Boolean {
            return old === new
        }

        override fun areContentsTheSame(old: PresentSite, new: PresentSite): Boolean {
            return old === new
        }
    }
}
