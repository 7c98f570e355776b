/*
 * A fixed set of context-menu entries, each pairing a string resource for its label with a
 * drawable resource for its icon, as the @StringRes and @DrawableRes annotations require. Ordinals
 * follow declaration order, so EDIT_META is 0 and DELIMITER is 8.
 */
package com.jalmero.televzr_player.presentation.common.baseContextMenuClasses

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

enum class MenuItem(
    @StringRes val title: Int,
    @DrawableRes val icon: Int
) {
    EDIT_META(R.string.edit_meta, R.drawable.ic_edit_player),
    ADD_TO_PLAY_LIST(R.string.add_to_playlist, R.drawable.ic_add_to_playlist_player),
    REMOVE_FROM_PLAY_LIST(R.string.remove_from_playlist, R.drawable.ic_remove_playlist_player),
    GO_TO_ALBUM(R.string.go_to_album, R.drawable.ic_album),
    GO_TO_ARTIST(R.string.go_to_artist, R.drawable.ic_artist),
    DELETE_FROM_PHONE(R.string.delete_from_phone, R.drawable.ic_delete_player),
    SHUFFLE(R.string.shuffle, R.drawable.ic_shuffle_context),
    SHOW_SUBTITLES(R.string.show_subtitles, R.drawable.ic_show_subtitles),
    DELIMITER(android.R.string.ok, android.R.drawable.btn_plus)
}
