/*
 * Adds movie-only fields to the shared video response.
 */
package com.jalmero.televzr_player.data.video.models.remote.response.model.movie

import com.jalmero.televzr_player.data.video.models.remote.response.model.common.CommonVideoResponse

class MovieResponse: CommonVideoResponse(){
    var director: List<String>? = null

    var popularity: Double = 0.0

    // Filled only by deserialization
    var writing: List<String>? = null
        /**
         * Gson writes fields by reflection, so this private setter does not block it.
         */
        private set

    var image: String = ""
}
