/*
 * Builds the context menu for one playlist. The header uses the list_item_playlist_menu_header
 * layout and is filled by a header holder made for the given item and image paths. Below it come
 * six entries, split into three groups by two delimiters, and each entry's click lambda calls one
 * presenter method. The presenter therefore handles every action, and this builder only pairs
 * string and icon resources with those calls.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.contextMenu

import androidx.appcompat.app.AppCompatActivity
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.common.contextMenu.ContextMenu
import com.jalmero.televzr_player.presentation.models.PresentPlayList
import io.reactivex.disposables.CompositeDisposable

object PlayListContextMenuBuilder {

    fun build(
        item: PresentPlayList,
        activity: AppCompatActivity,
        contextPresenter: PlayListContextMenuContract.Presenter,
        disposable: CompositeDisposable,
        images: List<String>
    ): ContextMenu {
        // The holder is created once here, and only its bind reference goes to setHeader, so the
        // item, the image paths and the disposable stay captured in that reference instead of
        // being passed at bind time.
        return ContextMenu.Builder(activity)
            .setHeader(
                R.layout.list_item_playlist_menu_header,
                PlayListContextMenuHeaderHolder(
                    disposable = disposable,
                    item = item,
                    paths = images
                )::bind
            )

            .addMenuItem(R.string.menu_edit_playlist, R.drawable.ic_edit_player) {
                // No playlist is passed to the presenter here, so it must already hold the target
                // playlist, which onMoreClick in the contract receives.
                contextPresenter.onEditClick()
            }
            .addDelimiter()
            .addMenuItem(R.string.menu_shuffle, R.drawable.ic_shuffle_context) {
                contextPresenter.onShuffleClick()
            }
            .addMenuItem(R.string.menu_play_next, R.drawable.ic_playlist) {
                contextPresenter.onPlayNextClick()
            }
            .addMenuItem(R.string.menu_add_play_queue, R.drawable.ic_queue) {
                contextPresenter.onAddToPlayQueueClick()
            }
            .addMenuItem(R.string.menu_add_another_playlist, R.drawable.ic_playlist_add) {
                contextPresenter.onAddToAnotherPlayListClick()
            }
            .addDelimiter()
            .addMenuItem(R.string.menu_delete_playlist, R.drawable.ic_delete_player) {
                // Like the other entries, delete only reports the click, and whether to confirm
                // first is left to the presenter.
                contextPresenter.onDeleteClick()
            }

            .build()

    }
}
