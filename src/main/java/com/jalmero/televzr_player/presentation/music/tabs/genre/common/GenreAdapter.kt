/*
 * Supplies genre rows to UpdatableAdapter: each row is built from list_item_genre into a
 * GenreHolder that receives both click callbacks. GenreDiffCallback tells list updates which rows
 * are the same genre and which changed. getPositionLetter looks up the row index for a
 * jump-to-letter action.
 */
package com.jalmero.televzr_player.presentation.music.tabs.genre.common

import android.view.View

import com.jalmero.televzr_player.presentation.models.audio.PresentGenre
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.updatableAdapter.DiffCallback
import com.jalmero.televzr_player.presentation.updatableAdapter.UpdatableAdapter

class GenreAdapter(
    private val onLetterClick: () -> Unit,
    private val onItemClick: (PresentGenre) -> Unit
) : UpdatableAdapter<PresentGenre, GenreHolder>(R.layout.list_item_genre) {

    override fun createViewHolder(v: View): GenreHolder =
        GenreHolder(
            v,
            onLetterClick,
            onItemClick
        )

    override fun createDiffCallback(
        oldList: List<PresentGenre>,
        newList: List<PresentGenre>
    ): DiffCallback<PresentGenre> = GenreDiffCallback(oldList, newList)

    fun getPositionLetter(letter: String): Int {
        var position = 0
        var found = -1

        for (genre in items) {
            // The first character is compared case-insensitively, and only rows flagged
            // firstLetter count. The loop never breaks, so the last match wins and -1 means none.
            // For example, with "Blues" at 0 flagged, "b" gives 0.
            if (genre.name[0].toString().toLowerCase() == letter.toLowerCase() && genre.firstLetter) {
                found = position
            }
            position++
        }
        return found
    }

    private inner class GenreDiffCallback(oldList: List<PresentGenre>, newList: List<PresentGenre>) :
        DiffCallback<PresentGenre>(oldList, newList) {

        override fun areItemsTheSame(old: PresentGenre, new: PresentGenre): Boolean {
            // Rows with the same id are the same genre.
            return old.id == new.id
        }

        override fun areContentsTheSame(old: PresentGenre, new: PresentGenre): Boolean {
            // Content is compared with PresentGenre's equals.
            return old == new
        }
    }
}
