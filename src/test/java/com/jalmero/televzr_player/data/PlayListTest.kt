/*
 * Exercises the playlist interactor against a library of three scanned tracks: creating, ordering,
 * filling, renaming and deleting playlists, removing a track everywhere, and the player's queue
 * with its current item and index. The constructor scans the audio once and keeps the track ids
 * sorted by track number. So ids[0], ids[1] and ids[2] are tracks 1, 2 and 3, and every expected
 * order below is written in those terms. Each live result is read through the await helper, often
 * with a condition that names the state the test expects.
 */
package com.jalmero.televzr_player.data

import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import androidx.lifecycle.MutableLiveData
import android.os.Looper
import com.jalmero.televzr_player.domain.entity.PlayList
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.domain.entity.video.Movie
import com.jalmero.televzr_player.domain.usecases.interactor.PlayListInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.PlayListSource
import com.jalmero.televzr_player.domain.usecases.interactor.audio.AudioContentInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.audio.AudioInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayListTest {

    /**
     * Three tracks of one album, numbered 1 to 3 with titles Song 1 to Song 3, whose repositories
     * back the interactor below.
     */
    private val library = TestLibrary().apply {
        (1..3).forEach { track("Abba", "Arrival", it, "Song $it") }
    }.serve()
    private val playLists = PlayListInteractor(library.playListRepository, library.audioRepository, library.videoRepository)
    private val ids: List<Long>

    init {
        // The blocking scan completes before the audio list is read, so the ids come from the
        // scanned tracks.
        AudioContentInteractor(library.audioRepository).updateContent().blockingAwait()
        ids = AudioInteractor(library.audioRepository).getAudioList().await { it.size == 3 }
            .sortedBy { it.trackNumber }.map { it.id }
    }

    @Test
    fun createRenameFillAndDeletePlayLists() {
        playLists.createPlayList("Morning")
        // The pause sets the two creations apart in time before the newest-first order is checked.
        Thread.sleep(5)
        playLists.createPlayList("Evening")
        // Newest first
        val all = playLists.getPlayLists().await { it.size == 2 }
        assertEquals(listOf("Evening", "Morning"), all.map { it.name })
        val morning = all.single { it.name == "Morning" }

        playLists.addAudioToPlayList(morning.id, ids[0])
        playLists.addAudiosToPlayList(morning.id, listOf(ids[1], ids[2]))
        // A single add and a bulk add append in call order, ids[0] and then ids[1] and ids[2],
        // which gives all three tracks in track order.
        assertEquals(ids, playLists.getPlayListById(morning.id).await { it.audio.size == 3 }.audio.map { it.id })
        // A playlist observed a while after it was asked for still shows its name
        val later = playLists.getPlayListById(morning.id)
        // Running the main looper's pending work before reading is what makes this a late
        // observation of the playlist.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Morning", later.await { it.audio.size == 3 }.name)

        // Renaming and removing a track both go through the edit screen's update
        playLists.updatePlayList(morning.id, listOf(ids[0], ids[2]), emptyList(), "Sunrise")
        val edited = playLists.getPlayListById(morning.id).await { it.name == "Sunrise" && it.audio.size == 2 }
        assertEquals(listOf(ids[0], ids[2]), edited.audio.map { it.id })

        playLists.deletePlayList(morning.id)
        assertEquals(listOf("Evening"), playLists.getPlayLists().await { it.size == 1 }.map { it.name })
        // A screen still on the deleted playlist gets an empty one
        assertEquals(0, playLists.getPlayListById(morning.id).await().items.size)
    }

    @Test
    fun aPlayListShowsItsClipsBeforeTheMoviesHaveLoaded() {
        val clip = Clip(7, "Birthday", "/Camera/VID_1.mp4", 1000, 0, ClipType.FROM_CAMERA, "")
        val playList = PlayList(1, "Videos", 0).apply { video.add(clip) }
        // Only the fourth source, the movies, has no value, while the playlist already holds the
        // clip; the video list must still come out with that clip.
        val source = PlayListSource(MutableLiveData(playList), MutableLiveData(emptyList()), MutableLiveData(listOf(clip)),
            MutableLiveData<List<Movie>>(), MutableLiveData(emptyList()), 1, "")
        assertEquals(listOf(clip), source.await { it.video.isNotEmpty() }.video)
    }

    @Test
    fun aTrackRemovedFromPlayListsLeavesThemAll() {
        playLists.createPlayList("Morning")
        val morning = playLists.getPlayLists().await { it.size == 1 }.single()
        playLists.addAudiosToPlayList(morning.id, ids)
        // The same tracks also fill the player's queue, so the removal below is checked in both
        // places.
        playLists.replacePlayerPlayListAudios(ids)

        playLists.removeAudioFromPlayLists(ids[1])
        assertEquals(listOf(ids[0], ids[2]), playLists.getPlayListById(morning.id).await { it.audio.size == 2 }.audio.map { it.id })
        assertEquals(listOf(ids[0], ids[2]), playLists.getPlayerPlayList().await { it.audio.size == 2 }.audio.map { it.id })
    }

    @Test
    fun playerQueueFollowsTheCurrentItem() {
        val queue = playLists.getPlayerPlayList()
        val current = playLists.getCurrentItem()
        val index = playLists.getCurrentItemIndex()
        // The player observes these all along
        queue.observeForever {}
        current.observeForever {}

        playLists.replacePlayerPlayListAudios(ids)
        assertEquals(ids, queue.await { it.audio.size == 3 }.items.map { it.id })

        // Index 1 selects ids[1]; selectNext then moves to index 2, whose item is ids[2].
        playLists.updateCurrentIndex(1)
        assertEquals(ids[1], current.await { it?.id == ids[1] }!!.id)
        playLists.selectNext()
        assertEquals(2, index.await { it == 2 })
        assertEquals(ids[2], current.await { it?.id == ids[2] }!!.id)

        // A queue replaced without the current item loses the selection
        playLists.updateCurrentItem(queue.value!!.audio[0])
        assertEquals(0, index.await { it == 0 })
        playLists.replacePlayerPlayListAudios(listOf(ids[1]))
        assertEquals(-1, index.await { it == -1 })
        assertNull(current.await { it == null })
    }
}
