/*
 * Fills one settings row from a SettingsItem. bind looks up its four views by id on every call
 * instead of caching them. The inflated layout must contain container, icon, title and subtitle.
 */
package com.jalmero.televzr_player.presentation.main.settings.common

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.R

class SettingsHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: SettingsItem) {
        // The listener goes on the whole container, so a tap anywhere on the row triggers it.
        // Rebinding replaces any listener left from a recycled row.
        itemView.findViewById<ConstraintLayout>(R.id.container)
            .setOnClickListener(item.clickListener)
        itemView.findViewById<AppCompatImageView>(R.id.icon)
            .setImageResource(item.icon)
        itemView.findViewById<TextView>(R.id.title).text = item.title
        itemView.findViewById<TextView>(R.id.subtitle).text = item.subtitle
    }

}
