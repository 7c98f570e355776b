/*
 * Binds one track row of an album's list: title, duration, an "artist / album" line, album art, a
 * 1-based track number and a selected look, plus click listeners for the row and its more button.
 * The helpers are View extensions, but each looks up its child through the holder's itemView. The
 * selected state switches the mask, the tape icon, the more button's opacity and the row
 * background, and hides the number.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums.detail.common

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaHolder
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.music.R

class AlbumDetailHolder(v: View) : MediaHolder<PresentAudio>(v)
{
    override fun bind(item: PresentAudio, position: Int)
    {
        // Inside with(itemView), the bare setOnClickListener below sets the listener on the whole
        // row.
        with(itemView)
        {
            itemView.findViewById<TextView>(R.id.title).text = item.title
            updateDuration(item)
            updateArtist(item)
            updateAlbumImage(item)
            // Position is zero-based, so the first row (position 0) shows "1".
            updateNumber(position)
            updateSelectedState(item.isSelected)
            // Listeners are set again on every bind, so a reused row reports its current item, not
            // the one it showed before.
            itemView.findViewById<AppCompatImageView>(R.id.btnMore)
                .setOnClickListener { onMoreClick.invoke(item) }
            setOnClickListener { onClick.invoke(item) }
        }
    }

    private fun View.updateAlbumImage(item: PresentAudio) {
        itemView.findViewById<RoundedImageView>(R.id.image)
            .setAlbumArtOrDefault(item.imageSource)
    }
    private fun View.updateDuration(item: PresentAudio)
    {
        itemView.findViewById<TextView>(R.id.duration).text = item.duration.toMinSecString()
    }

    private fun View.updateNumber(position: Int)
    {
        itemView.findViewById<TextView>(R.id.number).text = "${position + 1}"
    }

    private fun View.updateArtist(item: PresentAudio)
    {
        // For example, artist "A" and album "B" give "A / B".
        val artist = "${item.artist} / ${item.album}"
        itemView.findViewById<TextView>(R.id.artist).text = artist
    }

    /**
     * Both branches set the same five properties, so a reused row keeps nothing from the other
     * state.
     */
    private fun View.updateSelectedState(isSelect: Boolean)
    {
        if (isSelect)
        {
            itemView.findViewById<RoundedImageView>(R.id.imageMask).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.isTape).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.btnMore).alpha =
                ALPHA_SELECTED_STATE

            itemView.setBackgroundResource(R.drawable.bg_round_8dp)
            // INVISIBLE keeps the number's space, so the row's layout does not shift when
            // selection toggles.
            itemView.findViewById<TextView>(R.id.number).visibility = View.INVISIBLE
        }
        else
        {
            itemView.findViewById<RoundedImageView>(R.id.imageMask).visibility = View.INVISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.isTape).visibility = View.INVISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.btnMore).alpha =
                ALPHA_DESELECTED_STATE
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorGrayF7))
            itemView.findViewById<TextView>(R.id.number).visibility = View.VISIBLE
        }
    }

    companion object
    {
        // The more button is fully opaque on a selected row and dimmed to 0.4 otherwise.
        private const val ALPHA_SELECTED_STATE = 1f
        private const val ALPHA_DESELECTED_STATE = 0.4f
    }
}
