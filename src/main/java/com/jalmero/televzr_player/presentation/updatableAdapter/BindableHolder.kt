/*
 * Base view holder whose subclasses fill their view from an item and its position.
 */
package com.jalmero.televzr_player.presentation.updatableAdapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BindableHolder<D>(v: View) : RecyclerView.ViewHolder(v) {
    abstract fun bind(item: D, position: Int)
}
