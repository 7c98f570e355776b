/*
 * Fills one site row from a PresentSite value, loading its icon and title string and ticking its
 * checkbox when the site is chosen.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.sources.common

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.models.PresentSite

class SiteHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(site: PresentSite, isChosen: Boolean) {
        itemView.findViewById<AppCompatImageView>(R.id.icon)
            .setImageResource(site.icon)
        itemView.findViewById<TextView>(R.id.title).text =
            itemView.resources.getString(site.title)
        itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = isChosen
        // The row's own selected state matches the checkbox, so both change together on every
        // bind.
        itemView.isSelected = isChosen
    }
}
