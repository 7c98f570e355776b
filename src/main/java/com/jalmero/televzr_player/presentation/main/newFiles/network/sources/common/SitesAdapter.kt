/*
 * Shows every PresentSite value as a row, in enum order, beside an array of chosen flags with one
 * entry per value. A row click passes that row's site to the callback. New flags come in through
 * updateSelection, which diffs old flags against new ones on an IO thread. Back on the main thread
 * it swaps in the new array and notifies only the rows that changed.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.sources.common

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

class SitesAdapter(private val onItemClick: (PresentSite) -> Unit) :
    RecyclerView.Adapter<SiteHolder>() {
    /**
     * Indexed by enum ordinal. It starts all false, so no row shows as chosen until the first
     * update.
     */
    private var selection = Array(PresentSite.values().size) { false }
    private var calculateDiffDisposable: Disposable? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteHolder {
        return SiteHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_site, parent, false)
        )
    }

    override fun getItemCount(): Int = PresentSite.values().size

    override fun onBindViewHolder(holder: SiteHolder, position: Int) {
        val site = PresentSite.values()[position]
        holder.bind(site, selection[position])
        holder.itemView.setOnClickListener {
            onItemClick.invoke(site)
        }
    }

    fun updateSelection(array: Array<Boolean>) {
        val diffCallback = SourcesDiffCallback(selection.toList(), array.toList())
        // Cancelling a pending diff stops an older result from replacing a newer array.
        calculateDiffDisposable?.apply {
            if (!isDisposed) dispose()
        }
        calculateDiffDisposable = Single.fromCallable {
            DiffUtil.calculateDiff(diffCallback)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The array is swapped before dispatch so that rebinds caused by the notifications
                // read the new flags.
                selection = array
                it.dispatchUpdatesTo(this@SitesAdapter)
            }, { it.printStackTrace() })
    }

    inner class SourcesDiffCallback(oldList: List<Boolean>, newList: List<Boolean>) :
        DiffCallback<Boolean>(oldList, newList) {
        /**
         * A position always holds the same site, so only a flag change counts. For example, old
         * [false, true] and new [true, true] change row 0 only.
         */
        override fun areItemsTheSame(old: Boolean, new: Boolean): Boolean = true
        override fun areContentsTheSame(oldItem: Boolean, newItem: Boolean): Boolean =
            oldItem == newItem
    }
}
