/*
 * Converts domain entities into presentation models and back, and applies those conversions to
 * LiveData streams. Single-item mappers copy fields across. The LiveData extensions pass them to
 * switchToMutable, so each emitted value or list is mapped again in full. toPresentMedia picks a
 * mapper from the runtime Media subtype. Tutorial steps are matched to enum constants by position,
 * and sites are matched between enums by constant name.
 */
package com.jalmero.televzr_player.presentation.models

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.Media
import com.jalmero.televzr_player.domain.entity.PlayList
import com.jalmero.televzr_player.domain.entity.Site
import com.jalmero.televzr_player.domain.entity.audio.Album
import com.jalmero.televzr_player.domain.entity.audio.Artist
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.entity.audio.Genre
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.Movie
import com.jalmero.televzr_player.domain.entity.video.TVShow
import com.jalmero.televzr_player.domain.entity.video.TVShowEpisode
import com.jalmero.televzr_player.domain.entity.video.VideoActor
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.audio.PresentGenre
import com.jalmero.televzr_player.presentation.models.tutorials.AddButtonSteps
import com.jalmero.televzr_player.presentation.models.tutorials.CopyLinkSteps
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.presentation.models.video.common.PresentVideoActor
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentSeason
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShowEpisode

/**
 * Going back to the domain type keeps only what the constructor needs and passes -1 as the fifth
 * argument, since the presentation model holds no value for it.
 */
fun PresentAudio.toAudio() = Audio(id, title, path, duration, -1, trackNumber, disk)
fun PresentMedia.toMedia() = Media(id, title, path, duration, -1)
fun Audio.toPresentTrack() = PresentAudio(
    id, title, path, duration, artistName, albumTitle, genreName, artistId, albumId,
    genreId, albumArtSource, trackNumber, year, disk
)

fun Artist.toPresentArtist() = PresentArtist(id, name, albumsCount, audiosCount, imageSource)
fun Album.toPresentAlbum() = PresentAlbum(id, title, imageSource, year, artistName, artistId)
fun Genre.toPresentGenre() = PresentGenre(id, name, artistsCount, audiosCount)
/**
 * The regex matches any dot followed by at least one character, and the title is then cut at its
 * last dot, so "trip.part1.mp4" becomes "trip.part1". A title ending in a lone dot, like "a.", has
 * no match and stays whole. An empty imageSource falls back to the clip's path.
 */
fun Clip.toPresentClip() = PresentClip(
    id, if ("\\..+".toRegex().containsMatchIn(title))
        title.substring(0, title.lastIndexOf(".")) else this.title, path, duration,
    if (imageSource.isEmpty()) path else imageSource, type
)

fun PresentClip.toClip() = Clip(id, title, path, duration, -1, type, imageSource)
/**
 * Builds the actor with the empty constructor, then sets each field on it.
 */
fun VideoActor.toPresentVideoActor() = PresentVideoActor().also {
    it.id = id
    it.name = this.name
    it.character = this.character
    it.image = this.image
}

fun TVShowEpisode.toPresentTVShowEpisode() = PresentTVShowEpisode().also {
    it.id = id
    it.title = this.title
    it.seasonNumber = seasonNumber
    it.episodeNumber = episodeNumber
    it.overview = this.overview
    it.releaseDate = this.releaseDate
    it.poster = this.poster
    it.duration = this.duration
}

/**
 * List fields are appended with addAll into the model's own lists, and each actor is mapped
 * separately.
 */
fun Movie.toPresentMovie() = PresentMovie(id, title, path, duration).also {
    it.imdbId = imdbId
    it.overview = this.overview
    it.image = this.image
    it.poster = this.poster
    it.releaseDate = this.releaseDate
    it.runtime = this.runtime
    it.voteAverage = this.voteAverage
    it.popularity = this.popularity
    it.productionCompanies.addAll(productionCompanies)
    it.genres.addAll(genres)
    it.actors.addAll(actors.map { actor -> actor.toPresentVideoActor() })
    it.director.addAll(director)
    it.writing.addAll(writing)
}

/**
 * Sets fewer fields than the movie mapper. Episodes are regrouped into seasons instead of being
 * copied as a flat list.
 */
fun TVShow.toPresentTVShow() = PresentTVShow(id, title, path, duration).also {
    it.imdbId = imdbId
    it.overview = this.overview
    it.poster = this.poster
    it.releaseDate = this.releaseDate
    it.runtime = this.runtime
    it.voteAverage = this.voteAverage
    it.productionCompanies.addAll(productionCompanies)
    it.genres.addAll(genres)
    it.actors.addAll(actors.map { actor -> actor.toPresentVideoActor() })
    it.seasons.addAll(episodes.toSeasonsList())
    it.seasonPoster = seasonPoster
}

/**
 * Groups episodes by seasonNumber, creating a season the first time its number appears. Episodes
 * keep their input order within a season, and the seasons are then sorted in ascending order. For
 * example, episodes in seasons 2, 1, 2 give season 1 with one episode and season 2 with the first
 * and third. Each episode runs a linear search over the seasons found so far.
 */
private fun List<TVShowEpisode>.toSeasonsList(): List<PresentSeason> = mutableListOf<PresentSeason>().also { res ->
    for (episode in this) {
        var season = res.find { it.seasonNumber == episode.seasonNumber }
        if (season == null) {
            season = PresentSeason()
            season.seasonNumber = episode.seasonNumber
            res.add(season)
        }
        season.episodes.add(episode.toPresentTVShowEpisode())
    }
}.sortedWith(Comparator { season1, season2 -> season1.seasonNumber.compareTo(season2.seasonNumber)})

fun LiveData<List<Clip>>.asPresentClips(): LiveData<List<PresentClip>> = switchToMutable(this) { source: List<Clip> ->
    source.map { clip -> clip.toPresentClip() }
}

fun LiveData<List<Movie>>.asPresentMovies(): LiveData<List<PresentMovie>> = switchToMutable(this) { source: List<Movie> ->
    source.map { movie -> movie.toPresentMovie() }
}

fun LiveData<List<TVShow>>.asPresentShows(): LiveData<List<PresentTVShow>> = switchToMutable(this) { source: List<TVShow> ->
    source.map { show -> show.toPresentTVShow() }
}

fun LiveData<List<Audio>>.asPresentAudios(): LiveData<List<PresentAudio>> = switchToMutable(this) { source: List<Audio> ->
    source.map { audio -> audio.toPresentTrack() }
}

/**
 * Any Media subtype other than these four throws. Inside asPresentMedia, that exception is raised
 * during the mapping of that emission.
 */
fun Media.toPresentMedia(): PresentMedia = when(this) {
    is Audio -> this.toPresentTrack()
    is Clip -> this.toPresentClip()
    is Movie -> this.toPresentMovie()
    is TVShow -> this.toPresentTVShow()
    else -> throw IllegalArgumentException()
}

fun PresentMovie.toMovie(): Movie = Movie(id, title, path, duration, -1)

fun LiveData<List<Media>>.asPresentMedia(): LiveData<List<PresentMedia>> = switchToMutable(this) {
    it.map {media ->  media.toPresentMedia()}
}

fun PlayList.toPresentPlayList(): PresentPlayList = PresentPlayList(id, name, videoCount, audioCount)

/**
 * Enum valueOf throws IllegalArgumentException when no constant has this name. It is rethrown with
 * a message and the original cause kept, so the two enums must list matching names.
 */
fun Site.toSiteTile() = try {
    PresentSite.valueOf(name)
}catch (ex: Exception){
    throw IllegalArgumentException("Each Site should have matching by name PresentSite element", ex)
}

/**
 * The reverse direction has the same name-matching requirement.
 */
fun PresentSite.toSite() = try {
    Site.valueOf(name)
}catch (ex: Exception) {
    throw IllegalArgumentException("Each PresentSite should have matching by name Site element", ex)
}


fun LiveData<PlayList>.asPresentPlayList(): LiveData<PresentPlayList> = switchToMutable(this) { it.toPresentPlayList() }

fun LiveData<List<Site>>.toPresentSites(): LiveData<List<PresentSite>> = switchToMutable(this) { source ->
    source.map { it.toSiteTile() }
}

/**
 * The int is used as an index into the enum's constants. Any value outside 0 until size, such as
 * -1 or size itself, maps to null instead of throwing.
 */
fun LiveData<Int>.toAddButtonSteps(): LiveData<AddButtonSteps?> = switchToMutable(this){ stepInt ->
    if (stepInt in (0 until AddButtonSteps.values().size))
        AddButtonSteps.values()[stepInt] else null
}

/**
 * Same position lookup as toAddButtonSteps, applied to the copy-link steps.
 */
fun LiveData<Int>.toCopyLinkSteps(): LiveData<CopyLinkSteps?> = switchToMutable(this){ stepInt ->
    if (stepInt in (0 until CopyLinkSteps.values().size))
        CopyLinkSteps.values()[stepInt] else null
}
