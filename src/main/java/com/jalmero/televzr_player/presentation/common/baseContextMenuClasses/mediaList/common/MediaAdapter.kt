/*
 * Adapts a list of cloneable items to media holders, building each holder reflectively from the
 * supplied holder class and passing it the click callbacks and the shared CompositeDisposable.
 * List updates are diffed by MediaDiffCallback, which matches media by path, other objects by id,
 * and anything else by equality.
 */
package com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common

import android.view.View
import androidx.annotation.LayoutRes
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.PresentObject
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable
import com.jalmero.televzr_player.presentation.updatableAdapter.DiffCallback
import com.jalmero.televzr_player.presentation.updatableAdapter.UpdatableAdapter
import io.reactivex.disposables.CompositeDisposable
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

class MediaAdapter<D : Cloneable<D>, VH : MediaHolder<D>>(
    private val holderCls: KClass<VH>,
    @LayoutRes resId: Int,
    private val disposable: CompositeDisposable
) : UpdatableAdapter<D, VH>(resId) {

    /**
     * Both callbacks must be assigned before the first holder is created, because createViewHolder
     * reads them and an unset lateinit throws.
     */
    lateinit var onClick: (D) -> Unit
    lateinit var onMoreClick: (D) -> Unit

    override fun createViewHolder(v: View): VH {
        // Every holder gets the same callbacks and the same disposable container, so subscriptions
        // from all rows are cleared together.
        val holder = holderCls.createHolder(v)
        holder.onClick = onClick
        holder.onMoreClick = onMoreClick
        holder.disposable = disposable

        return holder
    }

    // Instantiates the holder through its primary constructor, passing the item view
    private fun <T : Any> KClass<T>.createHolder(v: View): T {
        // VH needs a primary constructor taking only the View; if there is none, !! throws, and a
        // different parameter list makes call throw.
        return this.primaryConstructor!!.call(v)
    }

    override fun createDiffCallback(oldList: List<D>, newList: List<D>): DiffCallback<D> {
        return MediaDiffCallback(oldList, newList)
    }

    private inner class MediaDiffCallback(oldList : List<D>, newList : List<D>) : DiffCallback<D>(oldList, newList) {
        override fun areContentsTheSame(old: D, new: D): Boolean {
            // Any change in equality counts as a content change, so the row is rebound.
            return old == new
        }

        /**
         * For example, two PresentMedia with the same path but different fields count as the same
         * item with changed contents.
         */
        override fun areItemsTheSame(old: D, new: D): Boolean {
            return when {
                old is PresentMedia && new is PresentMedia -> {
                    old.path == new.path
                }
                old is PresentObject && new is PresentObject -> {
                    old.id == new.id
                }
                else -> {
                    old == new
                }
            }
        }
    }
}
