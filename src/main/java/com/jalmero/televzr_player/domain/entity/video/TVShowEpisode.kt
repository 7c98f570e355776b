/*
 * Mutable episode record built with no arguments; id starts at -1 and every other field starts at
 * zero or empty.
 */
package com.jalmero.televzr_player.domain.entity.video

class TVShowEpisode {
    var duration: Long = 0L
    var episodeNumber: Int = 0
    var seasonNumber: Int = 0
    var id: Long = -1
    var title: String = ""
    var overview: String = ""
    var poster: String = ""
    var releaseDate: String = ""
}
