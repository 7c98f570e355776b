/*
 * Adds per-season poster strings, keyed by Long, and an optional episode list to the shared video
 * response.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model.tvshow

import com.jalmero.televzr_player.data.video.models.remote.response.model.common.CommonVideoResponse

import java.util.HashMap

class TVShowResponse : CommonVideoResponse(){
        var seasonPoster: Map<Long, String> = HashMap()
        /**
         * Stays null until assigned, so callers must check it before iterating.
         */
        var episodes: List<TVShowEpisodeResponse>? = null
}
