/*
 * A RecyclerView row holder that is also its own LifecycleOwner, so LiveData observed with the row
 * as owner follows the row's binding. bind moves the lifecycle to RESUMED and unbind moves it to
 * DESTROYED, so subclasses must call super.bind before observing.
 */
package com.jalmero.televzr_player.presentation.common.addToPopup.common

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.presentation.common.addToPopup.model.PresentPlayList

open class LifecycleHolder(
    view: View
) : RecyclerView.ViewHolder(view),
LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * The registry starts at INITIALIZED, so observers added before bind stay inactive and get no
     * values.
     */
    init {
        lifecycleRegistry.markState(Lifecycle.State.INITIALIZED)
    }

    open fun bind(item: PresentPlayList, imageSource: LiveData<List<String>?>) {
        lifecycleRegistry.markState(Lifecycle.State.RESUMED)
    }

    /**
     * Reaching DESTROYED makes LiveData remove every observer registered with this holder, so the
     * row stops getting updates for the playlist it showed before.
     */
    open fun unbind() {
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }
}
