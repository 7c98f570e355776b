/*
 * A RecyclerView adapter base that inflates one layout per row, asks the subclass to build a
 * holder for it, and keeps its own list of cloned items. setData replaces that list. When the list
 * is empty it does so directly; otherwise it computes a DiffUtil result on the io scheduler and
 * applies it on the main thread. Only the latest diff stays subscribed, and clear disposes it.
 */
package com.jalmero.televzr_player.presentation.updatableAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.rx.SingleSubscriber
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class UpdatableAdapter<D : Cloneable<D>, VH : BindableHolder<D>>(
    @param:LayoutRes private val res: Int
) : RecyclerView.Adapter<VH>() {

    /**
     * Handle of the pending diff; each new diff disposes it, so an older, slower result is never
     * applied over a newer list.
     */
    private var calculateDiffDisposable: Disposable? = null
    protected var items: List<D> = emptyList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(res, parent, false)
        return createViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position], position)

    // The first load is applied directly; later updates are diffed on a background thread.
    fun setData(data: List<D>) {
        // Whenever the current list is empty, including after a diff applied an empty list, the
        // data is copied and a full refresh is sent.
        if (items.isEmpty()) {
            items = data.clone()
            notifyDataSetChanged()
        } else {
            // The diff runs against the current snapshot, which changes only when a result is
            // applied, and against a copy of data taken now, which is the list then applied.
            val newItems = data.clone()
            val callback = createDiffCallback(items, newItems)
            calculateDiffDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }
            val subscriber = SingleSubscriber<DiffUtil.DiffResult>(
                { result ->
                    items = newItems
                    result.dispatchUpdatesTo(this@UpdatableAdapter)
                },
                { it.printStackTrace() }
            )
            calculateDiffDisposable = Single.fromCallable {
                DiffUtil.calculateDiff(callback)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscriber.progressStart)
                .doFinally(subscriber.progressEnd)
                .subscribe(subscriber.onNext, subscriber.onError)
        }
    }

    abstract fun createViewHolder(v: View): VH

    abstract fun createDiffCallback(oldList: List<D>, newList: List<D>): DiffCallback<D>

    /**
     * Builds a new ArrayList holding item.clone() of each element, then returns a further
     * ArrayList copy of it.
     */
    fun List<D>.clone(): ArrayList<D> {
        val list = ArrayList<D>()
        this@clone.forEach { item ->
            list.add(item.clone())
        }
        return ArrayList(list)
    }

    fun clear() {
        // Disposing drops a pending diff so its result is never applied; items and the view stay
        // as they are.
        calculateDiffDisposable?.dispose()
        calculateDiffDisposable = null
    }
}
