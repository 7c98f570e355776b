/*
 * Fills one menu row with a MenuItem's title and icon, and passes taps on the row to the callback
 * the adapter supplies.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu.common

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.presentation.common.contextMenu.R
import com.jalmero.televzr_player.presentation.common.contextMenu.model.MenuItem

internal class MenuHolder(
    v: View,
    private val onItemClick: ((MenuItem) -> Unit),
) : RecyclerView.ViewHolder(v) {

    /**
     * The layout must contain views with the ids title and icon; they are looked up again on every
     * bind.
     */
    fun bind(item: MenuItem) = with(itemView) {
        findViewById<TextView>(R.id.title).text = item.title
        findViewById<AppCompatImageView>(R.id.icon).setImageResource(item.imageRes)
        // The listener is set again on each bind, so a recycled row reports the item it currently
        // shows.
        setOnClickListener { onItemClick(item) }
    }
}
