/*
 * Fills one genre row from a PresentGenre. The letter header shows only for items flagged
 * firstLetter. The holder also sets the title, artist count and track count, and wires the letter
 * and the whole row to the callbacks given by GenreAdapter.
 */
package com.jalmero.televzr_player.presentation.music.tabs.genre.common

import android.view.View
import android.widget.TextView

import com.jalmero.televzr_player.presentation.models.audio.PresentGenre
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.updatableAdapter.BindableHolder

class GenreHolder(v: View, private val onLetterClick: () -> Unit, private val onItemClick: (PresentGenre) -> Unit) : BindableHolder<PresentGenre>(v) {

    override fun bind(item: PresentGenre, position: Int) {
        with(itemView) {
            when (item.firstLetter) {
                true -> {
                    findViewById<TextView>(R.id.letter).visibility = View.VISIBLE
                }
                false -> {
                    // INVISIBLE, unlike GONE, keeps the letter's space, so titles stay aligned
                    // across rows.
                    findViewById<TextView>(R.id.letter).visibility = View.INVISIBLE
                }
            }

            // Listeners are reset on every bind because a reused holder must report the item it
            // now shows.
            findViewById<TextView>(R.id.letter).setOnClickListener { onLetterClick() }
            setOnClickListener { onItemClick(item) }

            findViewById<TextView>(R.id.title).text = item.name
            findViewById<TextView>(R.id.artistCount).text = item.artistCount.toString()
            findViewById<TextView>(R.id.trackCount).text = item.trackCount.toString()
            findViewById<TextView>(R.id.letter).text = item.name[0].toString()
        }
    }
}
