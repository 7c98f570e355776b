/*
 * Shows one playlist row and acts as its own LifecycleOwner, so the row can observe an image
 * LiveData directly. Its lifecycle starts INITIALIZED. bind moves it to RESUMED before observing
 * so values are delivered at once, and detach moves it to DESTROYED, which makes LiveData remove
 * the observer. Row clicks and taps on the more button go to separate callbacks.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.common

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.models.PresentPlayList
import com.jalmero.televzr_player.presentation.utils.extintions.loadFromSources
import com.vrg.combineView.CombineView

class PlayListHolder(v: View, private val onClick: (PresentPlayList) -> Unit, private val onMoreClick: (PresentPlayList) -> Unit) : RecyclerView.ViewHolder(v), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        lifecycleRegistry.markState(Lifecycle.State.INITIALIZED)
    }

    fun bind(item: PresentPlayList, imageSource: LiveData<List<String>?>) {
        // The owner must be at least STARTED for LiveData to deliver the current and later values
        // to the observer below.
        lifecycleRegistry.markState(Lifecycle.State.RESUMED)
        with(itemView) {
            findViewById<TextView>(R.id.title).text = item.name
            findViewById<TextView>(R.id.videoCount).text = item.videoCount.toString()
            findViewById<TextView>(R.id.audioCount).text = item.audioCount.toString()
            // Each emitted list, null included, is passed to loadFromSources on the combined image
            // view.
            imageSource.observe(this@PlayListHolder, Observer {
                val imageView = findViewById<CombineView>(R.id.image)
                imageView.loadFromSources(it)
            })
            setOnClickListener { onClick(item) }
            findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener { onMoreClick(item) }
        }
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * Once DESTROYED, LiveData removes every observer registered with this owner.
     */
    fun detach() = lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
}
