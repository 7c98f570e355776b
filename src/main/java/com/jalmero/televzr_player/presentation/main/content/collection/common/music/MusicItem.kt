/*
 * Mutable record of a track's album id, title, duration, preview and artist.
 */
package com.jalmero.televzr_player.presentation.main.content.collection.common.music

class MusicItem (
    var albumId: Long,
    var title: String,
    var duration: Long,
    var preview: String,
    var artist: String
)
