/*
 * Covers playlists from tile to player: the playlists screen and its detail, playback started from
 * the detail and the queue, the context menu's actions and the storage permission it asks for
 * first, and the edit screen. Each test instance builds a library with two tracks, a camera clip
 * and a show, and launches the activity. It reads the scanned items back through the use cases and
 * then, in road, adds album art and two playlists. Every test therefore starts with "Road" holding
 * four items and "Other" empty. tiles, more and menu open the screens step by step and wait for
 * each one, and findByText searches a view tree for views that are found by their text.
 */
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
import com.jalmero.televzr_player.presentation.collectionVideo.clips.editMeta.EditClipMetaFragment
import com.jalmero.televzr_player.presentation.main.content.playList.PlayListFragment
import com.jalmero.televzr_player.presentation.main.content.playList.detail.PlayListDetailFragment
import com.jalmero.televzr_player.presentation.player.PacedAudioTrack
import com.jalmero.televzr_player.presentation.player.base.NowPlayingFragment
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
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.collectionView.CollectionView
import com.jalmero.televzr_player.presentation.common.contextMenu.MenuFragment
import com.jalmero.televzr_player.presentation.main.content.playList.edit.PlayListEditFragment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The configuration fixes screen size and density and installs PacedAudioTrack as a shadow for
 * every test here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp-xhdpi", shadows = [PacedAudioTrack::class])
class PlayListsTest {

    private val library = TestLibrary().apply {
        (1..2).forEach { track("Abba", "Arrival", it, "Song $it") }
        video("Camera/VID_0001.mp4")
        video("Shows/Show.Name.S01E02.mp4")
    }
    private val activity = AppLauncher.start(library.folder)
    private val app = RuntimeEnvironment.getApplication() as App
    private val playLists = app.kodein.direct.instance<PlayListUseCase>()
    /**
     * The tracks are awaited until both are scanned; sorting by title gives Song 1 then Song 2,
     * and later index checks depend on that order.
     */
    private val tracks = app.kodein.direct.instance<AudioUseCase>().getAudioList().await { it.size == 2 }.sortedBy { it.title }
    /**
     * single() fails if the scan makes more than one clip or more than one show.
     */
    private val clip = app.kodein.direct.instance<ClipUseCase>().getClips().await { it.isNotEmpty() }.single()
    private val show = app.kodein.direct.instance<ShowUseCase>().getShows().await { it.isNotEmpty() }.single()

    /** "Road": the two tracks (with their album's art), the clip and the show; "Other": empty. */
    private val road: Long = run {
        // Both tracks belong to one album, so the media store holds a single album row.
        val album = library.mediaStore(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "_id").single()["_id"]!!
        val cover = File(library.folder, "cover.png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
        // An 8 by 8 PNG is registered as the album's art, and updateContent then re-reads the
        // audio so the tracks pick up the art.
        app.contentResolver.insert(Uri.parse("content://media/external/audio/albumart"),
            ContentValues().apply { put("album_id", album.toLong()); put("_data", cover.path) })
        app.kodein.direct.instance<AudioContentUseCase>().updateContent().blockingAwait()
        playLists.createPlayList("Road")
        // Without this pause both playlists could be created in the same millisecond and share an
        // id.
        Thread.sleep(5) // a playlist's id is its creation time in ms
        playLists.createPlayList("Other")
        // The lists are awaited until both exist, and only then is Road's id read.
        val id = playLists.getPlayLists().await { it.size == 2 }.single { it.name == "Road" }.id
        // Road's items are the two tracks in title order, then the clip, then the show.
        playLists.addAudiosToPlayList(id, tracks.map { it.id })
        playLists.addVideosToPlayList(id, listOf(clip.id, show.id))
        id
    }

    /** Opens the playlists screen from the drawer and returns its tiles, "Road" first. */
    private fun tiles(): List<View> {
        // Tapping the drawer's playlist entry brings the playlists screen into the main container.
        activity.findViewById<View>(R.id.menuListView).findViewById<View>(R.id.playList).findViewById<View>(R.id.root).performClick()
        val list = waitFor { (activity.fragmentIn(R.id.container) as? PlayListFragment)?.view?.findViewById<RecyclerView>(R.id.playlistList) }
        // Sorted by title, "Other" comes before "Road". The wait holds until both tiles exist and
        // Road's tile shows an audio count of 2, so its contents are loaded. Reversing the list
        // then puts Road first.
        return waitFor { list.rows().sortedBy { it.text(R.id.title) }.takeIf { it.size == 2 && it[1].text(R.id.audioCount) == "2" } }.reversed()
    }

    /** The "more" of Road's tile, the permissions answered with [answer]. */
    private fun more(answer: Int) {
        tiles().first().findViewById<View>(R.id.btnMore).performClick()
        // Tapping more asks for storage read permission before anything else happens.
        assertTrue(READ_EXTERNAL_STORAGE in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        AppLauncher.answer(activity, answer)
    }

    /** Opens Road's context menu and taps the action titled [action]. */
    private fun menu(action: Int) {
        more(PERMISSION_GRANTED)
        // The test waits until exactly one menu fragment exists and its actions list is in place.
        val menu = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.actions) }
        // The action is matched by its title text against the string resource.
        menu.rows().first { it.findViewById<TextView>(R.id.title)?.text == activity.getString(action) }.performClick()
        // The test waits for the menu to close so that the next call to menu does not find this
        // one.
        waitFor { activity.takeIf { it.supportFragmentManager.fragments.none { f -> f is MenuFragment } } }
    }

    /**
     * Searches depth first through the children; the first TextView whose text matches exactly is
     * returned, and null is returned if none does.
     */
    private fun ViewGroup.findByText(text: String): View? = (0 until childCount).map { getChildAt(it) }.firstNotNullOfOrNull {
        if (it is TextView && it.text.toString() == text) it else (it as? ViewGroup)?.findByText(text)
    }


    @Test
    fun playlistsShowTheirTilesAndATileOpensItsDetailWithItsItemsAndShuffle() {
        val road = tiles().first()
        // The clip and the show count as Road's two videos, and the two tracks as its audios.
        assertEquals(listOf("Road", "2", "2"), listOf(R.id.title, R.id.videoCount, R.id.audioCount).map { road.text(it) })
        val image = road.findViewById<CombineView>(R.id.image)
        // All four parts of the combined image get a drawable, from Road's four items.
        waitFor { listOf(image.topImage, image.leftImage, image.bottomImage, image.rightImage).takeIf { all -> all.all { it.drawable != null } } }

        road.performClick()
        val detail = waitFor { (activity.fragmentIn(R.id.intermediateContainer) as? PlayListDetailFragment)?.view }
        assertEquals(listOf("Road", "2", "2"), listOf(R.id.title, R.id.videoCount, R.id.trackCount).map { detail.text(it) })
        val items = detail.findViewById<RecyclerView>(R.id.trackList).rows()
        assertEquals(listOf("Song 1", "Song 2"), items.take(2).map { it.text(R.id.title) })
        // The two tracks, the clip and the show make four rows.
        assertEquals(4, items.size)

        // Subscribing before the tap records only the emissions the tap causes.
        val shuffle = PlaylistHelper.onNeedShuffleModChange.test()
        detail.findViewById<View>(R.id.btnShuffle).performClick()
        assertEquals(listOf(OnOffState.ON), shuffle.values())
        // With shuffle on, the toolbar offers the action that turns it off.
        assertTrue(detail.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.aShuffleOff).isVisible)
    }

    @Test
    fun playOnADetailPlaysThePlaylistThenPausesItAndATapMovesItsCurrentItem() {
        // A track tapped on the home plays first
        val player = (activity.fragmentIn(R.id.nowPlayingContainer) as NowPlayingFragment).playerService.player
        // Playing the first row of the home's music list loads both tracks into the player.
        activity.findViewById<CollectionView>(R.id.musics).findViewById<RecyclerView>(R.id.itemsList).rows().first().performClick()
        waitFor { player.takeIf { it.mediaItemCount == 2 && it.playWhenReady } }
        tiles().first().performClick()
        val detail = waitFor { (activity.fragmentIn(R.id.intermediateContainer) as? PlayListDetailFragment)?.view }
        val items = detail.findViewById<RecyclerView>(R.id.trackList).rows()

        // The detail's play button replaces that two-item queue with the playlist's four items and
        // starts from the first one.
        detail.findViewById<View>(R.id.btnPlay).performClick()
        waitFor({ "${player.mediaItemCount} ${player.currentWindowIndex} ${player.playWhenReady} ${player.playbackState}" }) { player.takeIf { it.mediaItemCount == 4 && it.currentWindowIndex == 0 && it.playWhenReady } }
        // A second tap on play pauses playback.
        detail.findViewById<View>(R.id.btnPlay).performClick()
        waitFor { player.takeIf { !it.playWhenReady } }
        // Rows are Song 1, Song 2, the clip and the show, so index 2 is the clip and index 1 is
        // Song 2; a tap moves the current item even while paused.
        items[2].performClick()
        waitFor { player.takeIf { it.currentWindowIndex == 2 } }
        items[1].performClick()
        waitFor { player.takeIf { it.currentWindowIndex == 1 } }
        // The stored current item follows the player's current item.
        assertEquals("Song 2", playLists.getCurrentItem().await { it != null }!!.title)

        // A queue row's menu edits that row's item with the editor of its kind: the clip's, while a track is current
        val queue = activity.fragmentIn(R.id.nowPlayingContainer)!!.requireView()
        // Opens the queue, where row 2 is the clip while Song 2 is current.
        queue.findViewById<View>(R.id.clickableZone).performClick()
        queue.findViewById<RecyclerView>(R.id.playList).rows()[2].findViewById<View>(R.id.btnMore).performClick()
        // The row's popup menu opens the clip editor in addContainer.
        waitFor { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing } }.contentView.findViewById<View>(R.id.editMeta).performClick()
        assertTrue(waitFor { activity.fragmentIn(R.id.addContainer) } is EditClipMetaFragment)
    }

    @Test
    fun contextMenuActionsReachThePlayerAndThePlaylists() {
        val shuffle = PlaylistHelper.onNeedShuffleModChange.test()
        menu(R.string.menu_shuffle)
        assertEquals(listOf(OnOffState.ON), shuffle.values())

        // "Add to the play queue" appends what the queue lacks; "play next" makes the queue the playlist
        playLists.replacePlayerPlayListAudios(listOf(tracks[1].id))
        menu(R.string.menu_add_play_queue)
        // Only the missing items are added, audio before video, so the queue becomes Song 2, Song
        // 1, the clip and the show, and Song 2 is not repeated.
        assertEquals(listOf(tracks[1].id, tracks[0].id, clip.id, show.id),
            playLists.getPlayerPlayList().await { it.audio.size == 2 }.run { (audio + video).map { it.id } })
        menu(R.string.menu_play_next)
        // After play next the queue equals the playlist: both tracks in title order and both
        // videos.
        playLists.getPlayerPlayList().await { it.audio.map { a -> a.id } == tracks.map { t -> t.id } && it.video.size == 2 }

        menu(R.string.menu_add_another_playlist)
        val popup = waitFor { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing } }
        // Other is picked from the popup's list once its row has been bound.
        waitFor { popup.contentView.findViewById<RecyclerView>(R.id.playlistList).rows().firstOrNull { it.text(R.id.title) == "Other" } }.performClick()
        // Other gains all four of Road's items.
        playLists.getPlayLists().await { lists -> lists.single { it.name == "Other" }.run { audio.size + video.size == 4 } }

        // Deleting asks for confirmation, and the positive button confirms it.
        menu(R.string.menu_delete_playlist)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Other"), playLists.getPlayLists().await { it.size == 1 }.map { it.name })
    }

    @Test
    fun refusedStoragePermissionShowsTheErrorInsteadOfTheMenu() {
        // When the permission is denied, an error toast is shown instead of the menu.
        more(PERMISSION_DENIED)
        waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals(activity.getString(R.string.error_need_permission), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.supportFragmentManager.fragments.none { it is MenuFragment })
    }

    @Test
    fun editRenamesRemovesWithUndoReordersAndAppliesWhileCloseKeepsThePlaylist() {
        // A section screen opened before the playlists stays out of the way of the edit screen
        activity.findViewById<CollectionView>(R.id.clips).findViewById<View>(R.id.itemsLabel).performClick()
        menu(R.string.menu_edit_playlist)
        // Opening the menu goes through tiles, so the playlists screen takes the container's
        // place; the editor opens above it in intermediateContainer.
        assertTrue(activity.fragmentIn(R.id.container) is PlayListFragment)
        var edit = waitFor { (activity.fragmentIn(R.id.intermediateContainer) as? PlayListEditFragment)?.view }
        var list = edit.findViewById<RecyclerView>(R.id.content)
        assertEquals(listOf("Song 1", "Song 2"), list.rows().take(2).map { it.text(R.id.title) })
        assertEquals(4, list.rows().size)

        // The new title is only saved when Apply is pressed.
        edit.findViewById<TextInputEditText>(R.id.et_title).setText("Road trip")
        // Removing Song 1 drops the row count to 3, and the undo brings it back to 4.
        list.rows()[0].findViewById<View>(R.id.img_remove).performClick()
        waitFor { list.takeIf { it.adapter!!.itemCount == 3 } }
        // The undo control is found by its text anywhere in the window.
        waitFor { (activity.window.decorView as ViewGroup).findByText(activity.getString(R.string.remove_track_undo)) }.performClick()
        waitFor { list.takeIf { it.adapter!!.itemCount == 4 } }
        // Row 3, the show, is removed and stays removed.
        list.rows()[3].findViewById<View>(R.id.img_remove).performClick()

        // Song 1 dragged by its handle below Song 2
        val rows = list.rows()
        // On edit rows the btnMore view serves as the drag handle.
        val handle = rows[0].findViewById<View>(R.id.btnMore)
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val listAt = IntArray(2).also { list.getLocationInWindow(it) }
        // The handle's centre is taken relative to the list, because the list receives events in
        // its own coordinates.
        val x = (at[0] - listAt[0] + handle.width / 2).toFloat()
        var y = (at[1] - listAt[1] + handle.height / 2).toFloat()
        fun touch(action: Int) = list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // The handle gets its own down event in its own coordinates before the list gets one at
        // the same point.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, handle.width / 2f, handle.height / 2f, 0))
        touch(MotionEvent.ACTION_DOWN)
        // Ten moves of 0.15 row height each travel 1.5 rows, past the middle of Song 2, so Song 1
        // ends up below it; the looper gets a turn after each move.
        repeat(10) { y += rows[0].height * 0.15f; touch(MotionEvent.ACTION_MOVE); waitFor<Boolean> { true } }
        touch(MotionEvent.ACTION_UP)
        edit.findViewById<View>(R.id.btnApply).performClick()

        // Apply saves the new name, the new order and the removal: the audio becomes Song 2 then
        // Song 1, and only the clip remains as video.
        val saved = playLists.getPlayListById(road).await { it.name == "Road trip" }
        assertEquals(listOf(tracks[1].id, tracks[0].id), saved.audio.map { it.id })
        assertEquals(listOf(clip.id), saved.video.map { it.id })
        waitFor { activity.takeIf { it.fragmentIn(R.id.intermediateContainer) == null } }

        menu(R.string.menu_edit_playlist)
        edit = waitFor { (activity.fragmentIn(R.id.intermediateContainer) as? PlayListEditFragment)?.view }
        list = edit.findViewById(R.id.content)
        // These edits are later discarded by Close.
        list.rows()[0].findViewById<View>(R.id.img_remove).performClick()
        edit.findViewById<TextInputEditText>(R.id.et_title).setText("Gone")
        edit.findViewById<View>(R.id.btnClose).performClick()
        waitFor { activity.takeIf { it.fragmentIn(R.id.intermediateContainer) == null } }
        val kept = playLists.getPlayListById(road).await()
        // The playlist is still "Road trip" with two tracks and the clip, three items in all.
        assertEquals("Road trip" to 3, kept.name to kept.audio.size + kept.video.size)
    }
}
