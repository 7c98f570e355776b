/*
 * Mutable actor record: id starts at -1 and the text fields start empty.
 */
package com.jalmero.televzr_player.domain.entity.video

class VideoActor {
    var id: Long = -1
    var name: String = ""
    var character: String = ""
    var image: String = ""
}
