/*
 * Plain holder pairing an artist's numeric id with its name.
 */
package com.jalmero.televzr_player.data.audio.models.provided

class ArtistItem(val id: Long, val name: String)
