/*
 * Fills the menu header view with the playlist's combined cover image, its name, and its video and
 * audio counts, reading each view by id from the inflated layout.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.contextMenu

import android.view.View
import android.widget.TextView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.models.PresentPlayList
import com.jalmero.televzr_player.presentation.utils.extintions.loadFromSources
import com.vrg.combineView.CombineView
import io.reactivex.disposables.CompositeDisposable

class PlayListContextMenuHeaderHolder(
    private val disposable: CompositeDisposable,
    private val item: PresentPlayList,
    private val paths: List<String>
) {

    fun bind(itemView: View, bgClick: () -> Unit) {
        // The whole path list goes to the combined image view as given, so the number of sources
        // it shows depends on the caller's list.
        itemView.findViewById<CombineView>(R.id.image).loadFromSources(paths)

        itemView.findViewById<TextView>(R.id.title).text = item.name

        // Counts appear as bare numbers without a label or plural form, so a videoCount of 3 shows
        // as "3".
        itemView.findViewById<TextView>(R.id.videoCount).text = item.videoCount.toString()

        itemView.findViewById<TextView>(R.id.audioCount).text = item.audioCount.toString()
    }
}
