/*
 * Media subtype whose extra details are not constructor arguments: each starts at zero or empty
 * and is set afterwards by assigning a field or adding to a list.
 */
package com.jalmero.televzr_player.domain.entity.video

import com.jalmero.televzr_player.domain.entity.Media

class Movie(
    id: Long,
    title: String,
    path: String,
    duration: Long,
    creationDate: Long
) : Media(id, title, path, duration, creationDate) {

    /**
     * These scalar fields are mutable with placeholder defaults of 0.0, 0L or an empty string, so
     * a zero or empty value can mean the field has not been set.
     */
    var popularity: Double = 0.0
    var runtime: Long = 0L
    var voteAverage: Double = 0.0
    var imdbId: String = ""
    var overview: String = ""
    var image: String = ""
    var poster: String = ""
    var releaseDate: String = ""
    /**
     * Each list reference is a val, so callers change the contents in place and cannot swap in
     * another list.
     */
    val productionCompanies: MutableList<String> = mutableListOf()
    val genres: MutableList<String> = mutableListOf()
    val actors: MutableList<VideoActor> = mutableListOf()
    val director: MutableList<String> = mutableListOf()
    val writing: MutableList<String> = mutableListOf()

}
