/*
 * Holds a movie's metadata and its local file details as one Realm object keyed by id. Names and
 * actors are kept in Realm lists, and each new instance stamps its creation time.
 */
package com.jalmero.televzr_player.data.video.models.local

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Calendar

open class RealmMovie : RealmObject {

    // Movie properties
    @PrimaryKey
    var id: Long = -1
    var imdbId: String = ""
    var title: String = ""
    var overview: String = ""
    var image: String = ""
    var poster: String = ""
    var releaseDate: String = ""
    var runtime: Long = 0
    var voteAverage: Double = 0.0
    var popularity: Double = 0.0
    /**
     * Reassigned in the no-argument constructor, so each instance starts with its own empty lists.
     */
    var productionCompanies: RealmList<String> = RealmList()
    var genres: RealmList<String> = RealmList()
    var actors: RealmList<RealmVideoActor> = RealmList()
    var director: RealmList<String> = RealmList()
    var writing: RealmList<String> = RealmList()

    // Additional video properties
    var duration: Long = 0
    var path: String = ""
    var creationDate: Long = -1

    constructor() {
        id = -1
        imdbId = ""
        title = ""
        overview = ""
        image = ""
        poster = ""
        releaseDate = ""
        productionCompanies = RealmList()
        genres = RealmList()
        actors = RealmList()
        director = RealmList()
        writing = RealmList()
        path = ""

        creationDate = -1
        // Overwrites the -1 just set, so creationDate holds the construction time in epoch
        // milliseconds.
        val calendar = Calendar.getInstance()
        creationDate = calendar.timeInMillis
    }
}
