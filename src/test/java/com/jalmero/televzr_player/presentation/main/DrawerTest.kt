/*
 * Drives the main screen's side drawer and its start-up clipboard check under Robolectric. The
 * first test opens the drawer from the toolbar and walks its playlist, collection and add entries.
 * It then checks that back first collapses an expanded player and only then closes the add screen.
 * The second test puts a link to a local VideoServer on the clipboard before launch and expects
 * the download to become the library's single clip. Each test starts its own activity through
 * AppLauncher and polls with waitFor until the interface reaches the expected state.
 */
package com.jalmero.televzr_player.presentation.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.AppLauncher
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.downloads.VideoServer
import com.jalmero.televzr_player.presentation.main.content.collection.CollectionFragment
import com.jalmero.televzr_player.presentation.main.content.playList.PlayListFragment
import com.jalmero.televzr_player.presentation.main.newFiles.network.AddFileNetworkFragment
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.common.enums.PlayerState
import com.jalmero.televzr_player.presentation.player.portrait.PlayerPortraitFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    @Test
    fun navigationIconOpensTheDrawerWhoseItemsShowTheirScreensAndBackCollapsesThePlayerFirst() {
        // The library holds a single camera video.
        val activity = AppLauncher.start(TestLibrary().apply { video("Camera/VID_0001.mp4") }.folder)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val navView = activity.findViewById<View>(R.id.nav_view)
        // The add-button tutorial's first step is on show
        val message = waitFor { activity.findViewById<View>(R.id.message).takeIf { it.isShown } }

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's navigation icon is looked up by type, as the first ImageButton among the
        // toolbar's children.
        activity.touch((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton })
        // Frames are drawn inside the wait so the drawer's opening can progress until isDrawerOpen
        // turns true.
        waitFor { activity.drawFrame(); drawer.takeIf { it.isDrawerOpen(navView) } }
        // Opening the drawer hides the tutorial message that was on show at start.
        assertEquals(View.GONE, message.visibility)

        activity.touch(activity.findViewById<View>(R.id.menuListView).findViewById<View>(R.id.playList).findViewById<View>(R.id.root))
        assertTrue(waitFor { activity.fragmentIn(R.id.container) } is PlayListFragment)
        activity.findViewById<View>(R.id.menuListView).findViewById<View>(R.id.collection).findViewById<View>(R.id.root).performClick()
        // The safe cast makes the wait skip the PlayListFragment that is still in the container
        // right after the tap; a plain lookup would return it at once, and the check would then
        // fail.
        assertTrue(waitFor { activity.fragmentIn(R.id.container) as? CollectionFragment } is CollectionFragment)
        activity.findViewById<View>(R.id.addFileBtn).performClick()
        waitFor { activity.fragmentIn(R.id.addContainer) as? AddFileNetworkFragment }
        // Choosing the add entry also closes the drawer, which is again waited for frame by frame.
        waitFor { activity.drawFrame(); drawer.takeIf { !it.isDrawerOpen(navView) } }

        // An expanded player collapses on the first back, the screen goes on the next
        (activity.fragmentIn(R.id.nowPlayingContainer) as PlayerPortraitFragment).expand()
        activity.onBackPressed()
        assertEquals(PlayerState.COLLAPSED, PlayerHelper.playerState)
        // After the first back the player is collapsed and the add screen is still in place.
        assertTrue(activity.fragmentIn(R.id.addContainer) is AddFileNetworkFragment)
        activity.onBackPressed()
        waitFor { activity.takeIf { it.fragmentIn(R.id.addContainer) == null } }
        // The second back removes the add screen without finishing the activity.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun videoLinkOnTheClipboardAtStartIsDownloaded() {
        VideoServer().use { server ->
            server.gate.countDown()
            val app = RuntimeEnvironment.getApplication() as App
            (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("link", server.videoLink("cat.mp4?title=cat")))
            // The link is already on the clipboard when the activity starts.
            AppLauncher.start()

            // The clips are awaited until the list is non-empty, and single() fails if the link
            // produced more than one clip.
            val clip = app.kodein.direct.instance<ClipUseCase>().getClips().await { it.isNotEmpty() }.single()
            // The file is saved as cat.mp4; the title query parameter does not become part of its
            // name.
            assertEquals("cat.mp4", java.io.File(clip.path).name)
        }
    }
}
