/*
 * Builds a ContextMenu whose header is inflated from headerRes and filled by headerDrawer, and
 * whose entries each forward a tap to one presenter method. build walks items in list order, so
 * the menu keeps that order and a repeated entry appears twice.
 */
package com.jalmero.televzr_player.presentation.common.baseContextMenuClasses

import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.jalmero.televzr_player.presentation.common.contextMenu.ContextMenu

class ContextMenuBuilder<D>(
    val activity: AppCompatActivity,
    val presenter: MediaContextContract.Presenter<D>,
    val items: List<MenuItem>,
    @LayoutRes val headerRes: Int,
    private val headerDrawer: (v: View, bgClick: () -> Unit) -> Unit
) {

    fun build(): ContextMenu {
        // Each add call's result is assigned back to menu, so the code depends only on the
        // returned builder and not on it being the same object.
        var menu = ContextMenu.Builder(activity)
            .setHeader(headerRes, headerDrawer)
        items.forEach { item ->
            menu = if (item == MenuItem.DELIMITER)
                menu.addDelimiter()
            else
                menu.addMenuItem(item.title, item.icon) {
                    // The lambda captures item, so this when runs at tap time. DELIMITER is
                    // handled above and never reaches it.
                    when (item) {
                        MenuItem.GO_TO_ARTIST -> presenter.onArtistClick()
                        MenuItem.GO_TO_ALBUM -> presenter.onAlbumClick()
                        MenuItem.ADD_TO_PLAY_LIST -> presenter.onAddToPlayListClick()
                        MenuItem.REMOVE_FROM_PLAY_LIST -> presenter.onRemoveFromPlayListClick()
                        MenuItem.EDIT_META -> presenter.onEditClick()
                        MenuItem.SHUFFLE -> presenter.onShuffleClick()
                        MenuItem.SHOW_SUBTITLES -> presenter.onShowSubtitlesClick()
                        MenuItem.DELETE_FROM_PHONE -> presenter.onDeleteClick()
                        else -> {  /* DELIMITER */
                        }
                    }
                }
        }

        // The menu is only built here, and the caller must still show it.
        return menu.build()
    }
}
