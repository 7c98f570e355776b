/*
 * The kinds of media grouping a detail screen can show.
 */
package com.jalmero.televzr_player.presentation.music.common.mediaDetail

enum class MediaType {
    ALBUM,
    ARTIST,
    GENRE
}
