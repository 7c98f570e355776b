/*
 * Feeds album rows to UpdatableAdapter, giving each AlbumHolder the more-button and row click
 * callbacks. It also builds a diff callback that compares the old and new lists, so list updates
 * can be applied item by item.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.detail.common

import android.view.View

import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.updatableAdapter.DiffCallback
import com.jalmero.televzr_player.presentation.updatableAdapter.UpdatableAdapter

class AlbumAdapter(private val onMoreClick: (PresentAlbum) -> Unit, private val onItemClick: (PresentAlbum) -> Unit) : UpdatableAdapter<PresentAlbum, AlbumHolder>(R.layout.list_item_album) {

    override fun createViewHolder(v: View): AlbumHolder {
        return AlbumHolder(v, onMoreClick, onItemClick)
    }

    override fun createDiffCallback(
        oldList: List<PresentAlbum>,
        newList: List<PresentAlbum>
    ): DiffCallback<PresentAlbum> {
        return AlbumDiffCallback(oldList, newList)
    }

    private class AlbumDiffCallback(
        oldList: List<PresentAlbum>,
        newList: List<PresentAlbum>
    ) : DiffCallback<PresentAlbum>(oldList, newList) {

        /**
         * Identity is the album id alone, so an album whose title changes keeps its row.
         */
        override fun areItemsTheSame(old: PresentAlbum, album: PresentAlbum): Boolean =
            old.id == album.id

        /**
         * Relies on PresentAlbum's equals; any difference it detects marks the row as changed and
         * it is bound again.
         */
        override fun areContentsTheSame(old: PresentAlbum, album: PresentAlbum): Boolean =
            old.equals(album)

    }
}
