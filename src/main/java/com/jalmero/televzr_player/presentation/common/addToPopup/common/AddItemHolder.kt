/*
 * Binds a list row that acts as an add entry: it blanks the title and both counts, hides the video
 * and audio icons, shows the add-button drawable in the image and forwards row taps to the given
 * callback.
 */
package com.jalmero.televzr_player.presentation.common.addToPopup.common

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jalmero.televzr_player.presentation.common.addToPopup.R
import com.vrg.combineView.CombineView

class AddItemHolder(
    v: View,
    private val onItemClick: () -> Unit
) : LifecycleHolder(v) {

    fun bind() {
        itemView.findViewById<TextView>(R.id.title).text = ""
        itemView.findViewById<TextView>(R.id.videoCount).text = ""
        itemView.findViewById<TextView>(R.id.audioCount).text = ""
        itemView.findViewById<CombineView>(R.id.image).setImage(R.drawable.bg_add_button)
        itemView.findViewById<AppCompatImageView>(R.id.videoIcon).visibility = View.INVISIBLE
        itemView.findViewById<AppCompatImageView>(R.id.audioIcon).visibility = View.INVISIBLE

        // setOnClickListener replaces any earlier listener, so binding the same row again does not
        // stack callbacks.
        itemView.setOnClickListener { onItemClick.invoke() }
    }
}
