/*
 * Converts stored Realm records into domain entities by copying fields by position, so if an
 * entity constructor's parameters are reordered, the calls here must be reordered too.
 */
package com.jalmero.televzr_player.data.audio.repository.model.local

import com.jalmero.televzr_player.data.audio.models.local.RealmAlbum
import com.jalmero.televzr_player.data.audio.models.local.RealmArtist
import com.jalmero.televzr_player.data.audio.models.local.RealmAudio
import com.jalmero.televzr_player.data.audio.models.local.RealmGenre
import com.jalmero.televzr_player.domain.entity.audio.Album
import com.jalmero.televzr_player.domain.entity.audio.Artist
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.entity.audio.Genre

fun RealmAudio.toAudio() = Audio(id, fileName, filePath, duration, creationDate, trackNumber, disk)
/**
 * Placeholder Audio that carries only the id, with empty names and every numeric field zero.
 */
fun Long.toAudio() = Audio(this, "", "", 0, 0, 0, 0)
fun RealmAlbum.toAlbum() = Album(id, name, art, year, creationDate)
/**
 * Any artist named "<unknown>" maps to id -1, whatever id it was stored with.
 */
fun RealmArtist.toArtist() =
    if (name == "<unknown>") {
        Artist(-1, name, photo, creationDate)
    } else {
        Artist(id, name, photo, creationDate)
    }
fun RealmGenre.toGenre() = Genre(id, name, creationDate)
