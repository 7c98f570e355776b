/*
 * Holds a TV show's metadata, its episodes and local file details as one Realm object keyed by id;
 * a new instance gets empty lists, a fresh season poster and its creation time.
 */
package com.jalmero.televzr_player.data.video.models.local

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Calendar

open class RealmTVShow : RealmObject {
    @PrimaryKey
    var id: Long = -1
    var imdbId: String = ""
    var title: String = ""
    var overview: String = ""
    var poster: String = ""
    var releaseDate: String = ""
    /**
     * Nullable in type, yet the property initializer and the constructor both give it a new poster
     * object.
     */
    var seasonPoster: RealmTVShowEpisodePoster? = RealmTVShowEpisodePoster()
    var runtime: Long = 0
    var voteAverage: Double = 0.0
    var productionCompanies: RealmList<String> = RealmList()
    var genres: RealmList<String> = RealmList()
    var actors: RealmList<RealmVideoActor> = RealmList()
    var episodes: RealmList<RealmTVShowEpisode> = RealmList()

    // Additional video properties
    var duration: Long = 0
    var path: String = ""
    var creationDate: Long = -1

    constructor() {
        id = -1
        imdbId = ""
        title = ""
        overview = ""
        poster = ""
        releaseDate = ""
        productionCompanies = RealmList()
        genres = RealmList()
        actors = RealmList()
        episodes = RealmList()
        seasonPoster = RealmTVShowEpisodePoster()
        path = ""

        creationDate = -1
        // Replaces the -1 just set with the construction time in epoch milliseconds.
        val calendar = Calendar.getInstance()
        creationDate = calendar.timeInMillis
    }
}
