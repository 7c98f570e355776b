/*
 * Checks, under Robolectric, how domain entities map into the presentation models the screens
 * show. Each test builds fresh entities with the episode and show helpers and maps them with
 * toPresentTVShow or toPresentPlayList. It then asserts on season order, formatted durations,
 * playlist counts, equality between separately built or cloned models, and whether a link's
 * thumbnail is requested through Glide.
 */
package com.jalmero.televzr_player.presentation.models

import android.widget.ImageView
import com.jalmero.televzr_player.domain.entity.PlayList
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.domain.entity.video.TVShow
import com.jalmero.televzr_player.domain.entity.video.TVShowEpisode
import com.jalmero.televzr_player.extensions.loadThumbnail
import com.jalmero.televzr_player.extensions.toMinSecString
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    /**
     * Titles encode season and number, so the assertions can read order from them. 2,520,000 ms is
     * 42 minutes.
     */
    private fun episode(season: Int, number: Int) = TVShowEpisode().apply {
        seasonNumber = season
        episodeNumber = number
        title = "S${season}E$number"
        duration = 2_520_000L
    }

    private fun show() = TVShow(7, "Fargo", "/v/fargo.mkv", 2_520_000L, 0).apply {
        // The episodes are added out of season order, so the mapping has to group and sort them:
        // seasons come out as 1 then 2, with S2E1 before S2E2.
        episodes += listOf(episode(2, 1), episode(1, 1), episode(2, 2))
    }

    @Test
    fun showSeasonsDurationsAndPlaylistCountsAsTheScreensShowThem() {
        val show = show().toPresentTVShow()
        assertEquals(listOf(1, 2), show.seasons.map { it.seasonNumber })
        assertEquals(listOf("S2E1", "S2E2"), show.seasons[1].episodes.map { it.title })
        // 2,520,000 ms divided by 60,000 gives 42 minutes and 0 seconds, hence "42:00".
        assertEquals("42:00", show.seasons[0].episodes[0].duration.toMinSecString())

        val playList = PlayList(3, "Road", 0).apply {
            audio += Audio(1, "Song", "/m/song.mp3", 125_000L, 0, 1, 1)
            video += show()
        }.toPresentPlayList()
        // The whole show counts as one video, next to the one audio.
        assertEquals(listOf(1, 1), listOf(playList.audioCount, playList.videoCount))
    }

    @Test
    fun separatelyMappedShowsSeasonsAndEpisodesAreEqual() {
        val show = show().toPresentTVShow()
        // show() builds a new entity on each call, so this compares two independent mappings by
        // value.
        assertEquals(show, show().toPresentTVShow())
        assertEquals(show.seasons[1], show.seasons[1].clone())
        assertEquals(show.seasons[1].episodes[0], show.seasons[1].episodes[0].clone())
        assertNotEquals(show.seasons[0], show.seasons[1])
    }

    @Test
    fun aClipAndAMovieOfOneFileAreNotEqual() {
        val clip = PresentClip(5, "Heat", "/v/heat.mp4", 60_000L, "", ClipType.DOWNLOADED)
        assertNotEquals(clip, PresentMovie(5, "Heat", "/v/heat.mp4", 60_000L))
        // Both directions are checked, so equality must fail whichever side the comparison starts
        // from.
        assertNotEquals(PresentMovie(5, "Heat", "/v/heat.mp4", 60_000L), clip)
    }

    @Test
    fun aLinkWithAValuelessParameterStillGetsItsYoutubeThumbnail() {
        val image = ImageView(RuntimeEnvironment.getApplication())
        image.loadThumbnail("https://www.youtube.com/watch?feature&list=&v=abc")
        // Glide holds the thumbnail's request on the view; a frame taken from the video would not go through Glide
        assertNotNull(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
    }
}
