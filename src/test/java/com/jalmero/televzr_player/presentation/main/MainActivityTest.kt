/*
 * Checks the main activity's collection home under Robolectric: what the scan of a prepared folder
 * fills in, the placeholder for an empty folder, the section and detail screens each row opens,
 * and the analytics log reached through the logo. The tests share mediaFolder, which builds the
 * library, and a local waitFor that idles the main looper and polls a lookup until it yields a
 * value. waitFor fails after ten seconds.
 */
package com.jalmero.televzr_player.presentation.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.AppLauncher
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.collectionView.CollectionView
import com.jalmero.televzr_player.presentation.collectionVideo.clips.ClipsFragment
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.DownloadsFragment
import com.jalmero.televzr_player.presentation.collectionVideo.movies.MoviesFragment
import com.jalmero.televzr_player.presentation.collectionVideo.movies.detail.MovieDetailFragment
import com.jalmero.televzr_player.presentation.collectionVideo.shows.ShowsFragment
import com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.ShowDetailFragment
import com.jalmero.televzr_player.presentation.main.analytics.AnalyticsFragment
import com.jalmero.televzr_player.presentation.main.content.collection.CollectionFragment
import com.jalmero.televzr_player.presentation.music.MusicFragment
import com.jalmero.televzr_player.presentation.player.portrait.PlayerPortraitFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Three Abba tracks, one movie, one show and one camera video, so the home rows should count
     * clips 1, movies 1, shows 1 and music 3.
     */
    private fun mediaFolder() = TestLibrary().apply {
        (1..3).forEach { track("Abba", "Arrival", it, "Song $it") }
        video("Movies/Heat (1995).mp4")
        video("Shows/Show.Name.S01E02.mp4")
        video("Camera/VID_0001.mp4")
    }.folder

    private fun MainActivity.row(id: Int) = findViewById<CollectionView>(id)

    private fun MainActivity.fragmentIn(container: Int) = supportFragmentManager.findFragmentById(container)

    /** Runs the main looper until [get] gives a value. */
    private fun <T> waitFor(get: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling the looper before each check lets queued main-thread work, such as posted
            // view updates, run first.
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            if (System.currentTimeMillis() > deadline) throw AssertionError("Nothing came within 10 s")
            // The short sleep gives background work time to progress between polls.
            Thread.sleep(5)
        }
    }

    @Test
    fun startShowsTheCollectionHomeFilledByTheScan() {
        val activity = AppLauncher.start(mediaFolder())

        assertTrue(activity.fragmentIn(R.id.container) is CollectionFragment)
        assertTrue(activity.fragmentIn(R.id.nowPlayingContainer) is PlayerPortraitFragment)
        assertTrue(activity.findViewById<View>(R.id.toolbar).isShown)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.collection_placeholder).visibility)
        // The counts follow mediaFolder: the camera video is the only clip, the file under Movies
        // is the only movie and the file under Shows is the only show.
        mapOf(R.id.clips to 1, R.id.movies to 1, R.id.shows to 1, R.id.musics to 3).forEach { (row, count) ->
            assertTrue(activity.row(row).isShown)
            assertEquals("$count", activity.row(row).findViewById<TextView>(R.id.itemsCount).text.toString())
        }
        assertTrue(activity.findViewById<View>(R.id.drawer_layout).isShown)
    }

    @Test
    fun emptyFolderShowsThePlaceholder() {
        // With no folder the scan finds nothing, so the placeholder is shown instead of the rows.
        val activity = AppLauncher.start()

        assertTrue(activity.findViewById<View>(R.id.collection_placeholder).isShown)
    }

    @Test
    fun collectionHomeOpensEachSectionAndTheDetails() {
        val activity = AppLauncher.start(mediaFolder())
        // Each row's label opens its section in the main container; popping the back stack right
        // away returns to the home before the next row is tapped.
        mapOf(
            R.id.clips to ClipsFragment::class.java, R.id.movies to MoviesFragment::class.java,
            R.id.shows to ShowsFragment::class.java, R.id.musics to MusicFragment::class.java,
            R.id.inProgress to DownloadsFragment::class.java
        ).forEach { (row, screen) ->
            activity.row(row).findViewById<View>(R.id.itemsLabel).performClick()
            // Idling lets the fragment transaction commit before the container is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(screen, activity.fragmentIn(R.id.container)!!.javaClass)
            activity.supportFragmentManager.popBackStackImmediate()
        }
        // The first item of the movies and shows rows opens its detail in intermediateContainer;
        // the wait covers the time the list needs to bind its first row.
        mapOf(R.id.movies to MovieDetailFragment::class.java, R.id.shows to ShowDetailFragment::class.java).forEach { (row, screen) ->
            waitFor { activity.row(row).findViewById<RecyclerView>(R.id.itemsList).findViewHolderForAdapterPosition(0) }
                .itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(screen, activity.fragmentIn(R.id.intermediateContainer)!!.javaClass)
            activity.supportFragmentManager.popBackStackImmediate()
        }
    }

    @Test
    fun eightQuickLogoTapsOpenTheLocalAnalyticsLog() {
        val activity = AppLauncher.start()
        // The eight taps come in one burst, with no looper idling between them.
        repeat(8) { activity.findViewById<View>(R.id.appLogo).performClick() }

        val log = waitFor { ((activity.fragmentIn(R.id.addContainer) as AnalyticsFragment).requireView() as RecyclerView).takeIf { it.childCount > 0 } }
        // Only bound rows have view holders, so the test scrolls to each position and idles the
        // looper before it reads that row's text.
        val rows = (0 until log.adapter!!.itemCount).map { position ->
            log.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            log.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.data).text.toString()
        }
        // The entry may sit in any row; the order of the log is not checked.
        assertTrue(rows.any { "Camera Roll - Popup" in it })
    }
}
