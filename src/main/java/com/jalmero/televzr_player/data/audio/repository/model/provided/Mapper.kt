/*
 * Turns provided media items into Realm records for local storage.
 */
package com.jalmero.televzr_player.data.audio.repository.model.provided

import com.jalmero.televzr_player.data.audio.models.local.RealmAlbum
import com.jalmero.televzr_player.data.audio.models.local.RealmArtist
import com.jalmero.televzr_player.data.audio.models.local.RealmAudio
import com.jalmero.televzr_player.data.audio.models.provided.AlbumItem
import com.jalmero.televzr_player.data.audio.models.provided.ArtistItem
import com.jalmero.televzr_player.data.audio.models.provided.AudioItem

// audio item to realm audio
fun AudioItem.toRealmAudio() =
    RealmAudio(path, duration).apply {
        fileName = title
        artist = this@toRealmAudio.artist
        album = this@toRealmAudio.album
        genre = this@toRealmAudio.genre
        trackNumber = number

    }

// album item to realm album
fun AlbumItem.toRealmAlbum() =
    RealmAlbum(id, title, image, year, artist, artist.hashCode().toLong())

// artist item to realm artist
fun ArtistItem.toRealmArtist() =
    RealmArtist(id, name)
