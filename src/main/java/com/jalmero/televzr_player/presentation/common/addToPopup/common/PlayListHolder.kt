/*
 * Fills one playlist row. It clears the images left over from earlier use, then observes the
 * playlist's image sources with the row as lifecycle owner and loads them into the CombineView. It
 * also sets the title and both counts and installs the click callback. Because super.bind marks
 * the row RESUMED first, a value the LiveData already holds is delivered right away.
 */
package com.jalmero.televzr_player.presentation.common.addToPopup.common

import android.view.View
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.jalmero.televzr_player.presentation.common.addToPopup.R
import com.jalmero.televzr_player.presentation.common.addToPopup.model.PresentPlayList
import com.vrg.combineView.CombineView

class PlayListHolder(
    view: View,
    private val onItemClick: (PresentPlayList) -> Unit
) : LifecycleHolder(view) {

    override fun bind(item: PresentPlayList, imageSource: LiveData<List<String>?>) {
        // This must run before observe so the lifecycle is already RESUMED when the observer is
        // added.
        super.bind(item, imageSource)
        // A recycled row drops the images of the playlist it showed before, until this one's come
        itemView.findViewById<CombineView>(R.id.image).run {
            listOf(topImage, leftImage, bottomImage, rightImage).forEach { Glide.with(this).clear(it) }
        }
        // The observer is removed when the adapter recycles this row and unbind destroys its
        // lifecycle. A null list is passed to loadFromSources unchanged.
        imageSource.observe(this, object : Observer<List<String>?> {
            override fun onChanged(t: List<String>?) {
                val image = itemView.findViewById<CombineView>(R.id.image)
                image.loadFromSources(t)
            }
        })
        itemView.findViewById<TextView>(R.id.title).text = item.name
        itemView.findViewById<TextView>(R.id.videoCount).text = item.videoCount.toString()
        itemView.findViewById<TextView>(R.id.audioCount).text = item.audioCount.toString()
        // The listener is replaced on every bind, so a click always reports the item bound last.
        itemView.setOnClickListener {
            onItemClick(item)
        }
    }

}
