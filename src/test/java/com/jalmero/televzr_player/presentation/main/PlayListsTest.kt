package com.jalmero.televzr_player.presentation.main

import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.AppLauncher
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioContentUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import com.jalmero.televzr_player.presentation.main.content.playList.PlayListFragment
import com.jalmero.televzr_player.presentation.main.content.playList.detail.PlayListDetailFragment
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.jalmero.televzr_player.presentation.player.common.enums.OnOffState
import com.vrg.combineView.CombineView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
class PlayListsTest {

    private val library = TestLibrary().apply {
        (1..2).forEach { track("Abba", "Arrival", it, "Song $it") }
        video("Camera/VID_0001.mp4")
        video("Shows/Show.Name.S01E02.mp4")
    }
    private val activity = AppLauncher.start(library.folder)
    private val app = RuntimeEnvironment.getApplication() as App
    private val playLists = app.kodein.direct.instance<PlayListUseCase>()
    private val tracks = app.kodein.direct.instance<AudioUseCase>().getAudioList().await { it.size == 2 }.sortedBy { it.title }
    private val clip = app.kodein.direct.instance<ClipUseCase>().getClips().await { it.isNotEmpty() }.single()
    private val show = app.kodein.direct.instance<ShowUseCase>().getShows().await { it.isNotEmpty() }.single()

    /** "Road": the two tracks (with their album's art), the clip and the show; "Other": empty. */
    private val road: Long = run {
        val album = library.mediaStore(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "_id").single()["_id"]!!
        val cover = File(library.folder, "cover.png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
        app.contentResolver.insert(Uri.parse("content://media/external/audio/albumart"),
            ContentValues().apply { put("album_id", album.toLong()); put("_data", cover.path) })
        app.kodein.direct.instance<AudioContentUseCase>().updateContent().blockingAwait()
        playLists.createPlayList("Road")
        Thread.sleep(5) // a playlist's id is its creation time in ms
        playLists.createPlayList("Other")
        val id = playLists.getPlayLists().await { it.size == 2 }.single { it.name == "Road" }.id
        playLists.addAudiosToPlayList(id, tracks.map { it.id })
        playLists.addVideosToPlayList(id, listOf(clip.id, show.id))
        id
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the playlists screen from the drawer and returns its tiles, "Road" first. */
    private fun tiles(): List<View> {
        activity.findViewById<View>(R.id.menuListView).findViewById<View>(R.id.playList).findViewById<View>(R.id.root).performClick()
        val list = waitFor { (activity.fragmentIn(R.id.container) as? PlayListFragment)?.view?.findViewById<RecyclerView>(R.id.playlistList) }
        return waitFor { list.rows().sortedBy { it.text(R.id.title) }.takeIf { it.size == 2 && it[1].text(R.id.audioCount) == "2" } }.reversed()
    }

    @Test
    fun playlistsShowTheirTilesAndATileOpensItsDetailWithItsItemsAndShuffle() {
        val road = tiles().first()
        assertEquals(listOf("Road", "2", "2"), listOf(R.id.title, R.id.videoCount, R.id.audioCount).map { road.text(it) })
        val image = road.findViewById<CombineView>(R.id.image)
        waitFor { listOf(image.topImage, image.leftImage, image.bottomImage, image.rightImage).takeIf { all -> all.all { it.drawable != null } } }

        road.performClick()
        val detail = waitFor { (activity.fragmentIn(R.id.intermediateContainer) as? PlayListDetailFragment)?.view }
        assertEquals(listOf("Road", "2", "2"), listOf(R.id.title, R.id.videoCount, R.id.trackCount).map { detail.text(it) })
        val items = detail.findViewById<RecyclerView>(R.id.trackList).rows()
        assertEquals(listOf("Song 1", "Song 2"), items.take(2).map { it.text(R.id.title) })
        assertEquals(4, items.size)

        val shuffle = PlaylistHelper.onNeedShuffleModChange.test()
        detail.findViewById<View>(R.id.btnShuffle).performClick()
        assertEquals(listOf(OnOffState.ON), shuffle.values())
        assertTrue(detail.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.aShuffleOff).isVisible)
    }
}
