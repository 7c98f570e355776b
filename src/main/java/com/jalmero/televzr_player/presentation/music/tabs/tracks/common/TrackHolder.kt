/*
 * Fills one list row from a PresentAudio: title, formatted duration, an "artist / album" line,
 * album art with a fallback, a first-row spacer and a selected look. Clicks on the row or on its
 * more button pass the bound item to the onClick and onMoreClick handlers inherited from
 * MediaHolder. Because a row can be bound again to another item, every bind sets each visual state
 * in both directions, so no look from an earlier item stays behind.
 */
package com.jalmero.televzr_player.presentation.music.tabs.tracks.common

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

class TrackHolder(v: View) : MediaHolder<PresentAudio>(v) {

    override fun bind(item: PresentAudio, position: Int)
    {
        itemView.apply {
            updateFirstItemState(this, item.isFirst)

            this.findViewById<TextView>(R.id.title).text = item.title

            updateDuration(this, item)
            updateArtist(this, item)
            updateAlbumImage(this, item)
            updateSelectedState(this, item.isSelected)

            // The listeners are set again on each bind, so they capture the current item and not
            // one from an earlier binding.
            setOnClickListener { onClick.invoke(item) }
            findViewById<AppCompatImageView>(R.id.btnMore).setOnClickListener { onMoreClick.invoke(item) }
        }
    }

    private fun updateFirstItemState(itemView: View, isFirst: Boolean)
    {
        // GONE removes the spacer's space entirely, so the row height changes with isFirst, which
        // is why a layout pass is then requested.
        itemView.findViewById<View>(R.id.firstItem).visibility =
                if (isFirst) View.VISIBLE
                else View.GONE

        // Recalculate current view
        itemView.requestLayout()
    }

    private fun updateSelectedState(itemView: View, isSelected: Boolean)
    {
        // Selected rows show the mask and tape icons, give the more button full opacity and use
        // the rounded background.
        if (isSelected)
        {
            itemView.findViewById<RoundedImageView>(R.id.imageMask).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.isTape).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.btnMore).alpha = ALPHA_SELECTED_STATE
            itemView.setBackgroundResource(R.drawable.bg_round_8dp)
        }
        else
        {
            // INVISIBLE keeps the space of these views, so the row size stays the same between the
            // selected and unselected states.
            itemView.findViewById<RoundedImageView>(R.id.imageMask).visibility = View.INVISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.isTape).visibility = View.INVISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.btnMore).alpha = ALPHA_DESELECTED_STATE
            // The flat colour replaces any rounded background left over from an earlier selected
            // bind.
            itemView.setBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.colorGrayF7))
        }
    }

    private fun updateAlbumImage(itemView: View, item: PresentAudio)
    {
        itemView.findViewById<RoundedImageView>(R.id.image)
                .setAlbumArtOrDefault(item.imageSource)
    }

    private fun updateArtist(itemView: View, item: PresentAudio)
    {
        // Plain concatenation, so artist "X" and album "Y" give "X / Y", and two empty strings
        // give " / ".
        val artistAndAlbum = item.artist + " / " + item.album
        itemView.findViewById<TextView>(R.id.artist).text = artistAndAlbum
    }

    private fun updateDuration(itemView: View, item: PresentAudio)
    {
        itemView.findViewById<TextView>(R.id.duration).text = item.duration.toMinSecString()
    }

    companion object
    {
        // The more button is drawn at 40% opacity on unselected rows and fully opaque on selected
        // ones.
        private const val ALPHA_DESELECTED_STATE = 0.4f
        private const val ALPHA_SELECTED_STATE = 1f
    }
}
