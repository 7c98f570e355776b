/*
 * Mutable actor record defaulting to id -1 and empty strings.
 */
package com.jalmero.televzr_player.presentation.models.video.common

class PresentVideoActor {

    var id: Long = -1L

    var name = ""

    var character = ""

    var image = ""

}
