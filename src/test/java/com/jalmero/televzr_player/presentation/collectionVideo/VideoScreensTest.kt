/*
 * Robolectric tests that drive the real MainActivity over a small media folder, clicking through
 * the clips, movies, shows and downloads sections, their context menus, editors and detail
 * screens. Each test's results are then read back through use cases taken from the app's Kodein
 * container, such as PlayListUseCase, ClipUseCase and DownloadUseCase. JUnit builds a fresh
 * instance for each test, so every test gets its own library, activity and VideoServer, and the
 * server is closed after the test. The section helper empties the back stack before each opening,
 * so the tests can reopen sections in any order.
 */
package com.jalmero.televzr_player.presentation.collectionVideo

import com.jalmero.televzr_player.presentation.player.base.NowPlayingFragment
import com.jalmero.televzr_player.presentation.main.AllowAsked
import com.jalmero.televzr_player.presentation.main.menuOf
import com.jalmero.televzr_player.presentation.main.Pictures
import com.jalmero.televzr_player.presentation.main.allRows
import com.jalmero.televzr_player.presentation.main.fragmentIn
import com.jalmero.televzr_player.presentation.main.text
import com.jalmero.televzr_player.presentation.main.waitFor
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.jalmero.televzr_player.presentation.collectionVideo.movies.common.ActorsHolder
import com.jalmero.televzr_player.presentation.models.video.common.PresentVideoActor
import org.junit.Assert.assertNull
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.AppLauncher
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.collectionView.CollectionView
import com.jalmero.televzr_player.domain.entity.download.DownloadStatus
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.download.DownloadUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import com.jalmero.televzr_player.downloads.VideoServer
import com.jalmero.televzr_player.presentation.collectionVideo.clips.ClipsFragment
import com.jalmero.televzr_player.presentation.collectionVideo.clips.editMeta.EditClipMetaFragment
import com.jalmero.televzr_player.presentation.collectionVideo.movies.detail.MovieDetailFragment
import com.jalmero.televzr_player.presentation.collectionVideo.movies.editMeta.EditMovieMetaFragment
import com.jalmero.televzr_player.presentation.collectionVideo.shows.editMeta.ShowEditMetaFragment
import com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.ShowDetailFragment
import com.jalmero.televzr_player.presentation.downloads.DownloadService
import com.jalmero.televzr_player.presentation.main.MainActivity
import com.jalmero.televzr_player.strangeEditText.StrangeEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ContentProviderController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import com.jalmero.televzr_player.R as AppR

@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {

    /**
     * Two camera clips, one movie whose file name carries a year, and three episodes across two
     * seasons. The tests depend on these counts: two clip rows, two movies after a conversion, and
     * two episodes in the first season.
     */
    private val library = TestLibrary().apply {
        video("Camera/VID_0001.mp4")
        video("Camera/VID_0002.mp4")
        video("Movies/Heat (1995).mp4")
        video("Shows/Show.Name.S01E01.mp4")
        video("Shows/Show.Name.S01E02.mp4")
        video("Shows/Show.Name.S02E01.mp4")
    }
    /**
     * Property initializers run in textual order, so the library folder exists before the activity
     * starts over it, and app and the use cases are read from that activity.
     */
    private val activity: MainActivity = AppLauncher.start(library.folder)
    private val app = activity.application as App
    private val playLists = app.kodein.direct.instance<PlayListUseCase>()
    private val clips = app.kodein.direct.instance<ClipUseCase>()
    /**
     * Serves the URLs that the downloads test fetches; stop() closes it after every test.
     */
    private val server = VideoServer()

    @After
    fun stop() = server.close()

    /**
     * This init block runs after the properties above it and before allowAsked, so the permission
     * is already granted on the started app.
     */
    init {
        // The user allowed storage access at the start (on a device, reading comes with writing)
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
    }

    /**
     * Its invoke is handed to menuOf each time a row's menu is opened.
     */
    private val allowAsked = AllowAsked(activity)

    /** Opens a section from the collection home; returns its list. */
    private fun section(row: Int, list: Int = R.id.mediaList): RecyclerView {
        // With a null name and POP_BACK_STACK_INCLUSIVE, every back stack entry is popped, so the
        // section opens from the collection home rather than over a screen left by an earlier
        // step.
        activity.supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Idling the main looper runs the fragment transaction started by the click before the
        // container is read.
        activity.findViewById<CollectionView>(row).findViewById<View>(AppR.id.itemsLabel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The list id defaults to mediaList; the clips and downloads sections pass their own ids.
        return activity.fragmentIn(AppR.id.container)!!.requireView().findViewById(list)
    }

    /** The player once it was asked to play. */
    private fun playing() = waitFor { (activity.fragmentIn(AppR.id.nowPlayingContainer) as NowPlayingFragment).playerService.player.takeIf { it.playWhenReady } }

    /**
     * The clips section keeps its rows in clipsList, not in mediaList.
     */
    private fun clipsList() = section(AppR.id.clips, R.id.clipsList)

    private fun menu(row: View) = activity.menuOf(row, allowAsked::invoke)

    /**
     * StrangeEditText wraps an inner EditText, and the text is set on that inner view.
     */
    private fun editText(screen: Fragment, id: Int, text: String) =
        screen.requireView().findViewById<StrangeEditText>(id).findViewById<EditText>(R.id.editText).setText(text)

    /**
     * Writes an 8×8 PNG, registers the Pictures provider under the "pictures" authority, then
     * answers the chooser that the add-cover button starts with a content URI that carries the
     * file's path. It returns the file so callers can compare it with the saved poster.
     */
    private fun pickCover(screen: Fragment): File {
        val cover = File(library.folder, "cover.png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
        ContentProviderController.of(Pictures()).create("pictures")
        screen.requireView().findViewById<View>(R.id.btnAddCover).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The activity sees a request code with the fragment's own code in its low 16 bits, so
        // masking recovers it (0x30005 and 0xffff gives 5) and the result is delivered straight to
        // the fragment.
        screen.onActivityResult(chooser.requestCode and 0xffff, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://pictures/cover?path=${cover.path}")))
        return cover
    }

    private fun downloaded(name: String) {
        // The file is written next to the library folder, not inside it, so it is not picked up as
        // a camera clip.
        val file = File(library.folder.parentFile, "$name.mp4").apply { writeBytes(ByteArray(128)) }
        // The download id comes from the name's hashCode, so one name always gives the same id.
        app.kodein.direct.instance<DownloadUseCase>().complete(
            com.jalmero.televzr_player.domain.entity.dto.DownloadCompleteDTO(name.hashCode().toLong(), name, file.path, 5000))
        // Returns only once a clip with that title is in the library.
        clips.getClips().await { list -> list.any { it.title == name } }
    }

    @Test
    fun clipsShowByCategoryAndATappedOnePlaysWithTheClipsAsTheQueue() {
        // Three clips now exist: the two camera files and the downloaded one.
        downloaded("cat video")
        val list = clipsList()
        assertEquals(listOf("VID_0001", "VID_0002"), list.allRows(2).map { it.text(R.id.title) }.sorted())
        // The Downloaded filter shows only the downloaded clip; the From Camera filter brings back
        // the two camera clips.
        activity.fragmentIn(AppR.id.container)!!.requireView().findViewById<RadioButton>(R.id.rbDownloaded).performClick()
        assertEquals(listOf("cat video"), list.allRows(1).map { it.text(R.id.title) })
        activity.fragmentIn(AppR.id.container)!!.requireView().findViewById<RadioButton>(R.id.rbFromCamera).performClick()

        list.allRows(2).first { it.text(R.id.title) == "VID_0002" }.performClick()
        // The clips whose path contains "VID" are the camera ones, so the queue must hold exactly
        // those two and not the downloaded clip.
        val camera = clips.getClips().await { it.size == 3 }.filter { it.path.contains("VID") }.map { it.id }.toSet()
        assertEquals(camera, playLists.getPlayerPlayList().await { it.video.size == 2 }.video.map { it.id }.toSet())
        // The current item must be the tapped clip, not merely the first clip in the queue.
        assertEquals(clips.getClips().await { it.size == 3 }.single { it.path.endsWith("VID_0002.mp4") }.id, playLists.getCurrentItem().await { it != null }!!.id)
        // Waits until the player's playWhenReady is true.
        playing()
    }

    @Test
    fun theClipMovieAndShowMenusEditAddRemoveAndDelete() {
        // Every section adds its first row to this same playlist and then removes it, so each pass
        // of the loop starts with Morning empty.
        playLists.createPlayList("Morning")
        val morning = playLists.getPlayLists().await { it.size == 1 }.single().id
        // Pairs each home row id with its section's list id; only clips uses clipsList.
        listOf(AppR.id.clips to R.id.clipsList, AppR.id.movies to R.id.mediaList, AppR.id.shows to R.id.mediaList).forEach { (row, listId) ->
            // Edit opens the item's editor
            menu(section(row, listId).allRows()[0])[1].performClick()
            // Whichever editor opens must be the one for that section's type.
            val editor = waitFor { activity.fragmentIn(AppR.id.addContainer) }
            assertTrue(editor is EditClipMetaFragment || editor is EditMovieMetaFragment || editor is ShowEditMetaFragment)
            // Pops the editor before the next section is opened.
            activity.supportFragmentManager.popBackStackImmediate()

            // Add to a playlist, remove from the playlists
            menu(section(row, listId).allRows()[0])[3].performClick()
            // The playlist picker is the latest popup that is showing; its Morning row is tapped.
            waitFor { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing } }.contentView
                .findViewById<RecyclerView>(R.id.playlistList).allRows().first { it.text(R.id.title) == "Morning" }.performClick()
            // Waiting on both states confirms that the add and the remove each reached the stored
            // playlist.
            playLists.getPlayListById(morning).await { it.video.isNotEmpty() }
            menu(section(row, listId).allRows()[0])[4].performClick()
            playLists.getPlayListById(morning).await { it.video.isEmpty() }
        }
        // Delete from the phone: the file, the library row and the list row go
        val clip = clips.getClips().await { it.size == 2 }.first { it.path.endsWith("VID_0001.mp4") }
        // The delete only takes effect after the confirmation dialog's positive button is pressed.
        menu(clipsList().allRows(2).first { it.text(R.id.title) == "VID_0001" })[6].performClick()
        waitFor { ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("VID_0002"), clipsList().allRows(1).map { it.text(R.id.title) })
        // The file is removed from disk as well as from the lists.
        assertFalse(File(clip.path).exists())
        clips.getClips().await { it.size == 1 }
    }

    @Test
    fun theEditScreensRenameConvertAndSetCovers() {
        // Rename a clip
        menu(clipsList().allRows(2).first { it.text(R.id.title) == "VID_0001" })[1].performClick()
        // The clip's editor opens in the add container.
        val clip = waitFor { activity.fragmentIn(AppR.id.addContainer) as? EditClipMetaFragment }
        editText(clip, R.id.clipTitle, "Beach")
        clip.requireView().findViewById<View>(R.id.btnApply).performClick()
        // clipsList reopens the section on every poll, so the wait ends once the renamed row
        // appears.
        waitFor { clipsList().allRows(2).firstOrNull { it.text(R.id.title) == "Beach" } }

        // A clip becomes a movie, and the movie a clip again
        menu(clipsList().allRows(2).first { it.text(R.id.title) == "Beach" })[1].performClick()
        // Converting from inside the clip editor replaces it with the movie editor.
        waitFor { activity.fragmentIn(AppR.id.addContainer) as? EditClipMetaFragment }.requireView().findViewById<View>(R.id.tv_clip_to_movie).performClick()
        val movie = waitFor { activity.fragmentIn(AppR.id.addContainer) as? EditMovieMetaFragment }
        // The movie editor starts with the clip's title.
        assertEquals("Beach", waitFor { movie.requireView().text(R.id.title).takeIf { it.isNotEmpty() } })
        // "Heat" is the movie file's name without the year in brackets.
        assertEquals(setOf("Beach", "Heat"), section(AppR.id.movies).allRows(2).map { it.text(R.id.title) }.toSet())
        menu(section(AppR.id.movies).allRows(2).first { it.text(R.id.title) == "Beach" })[1].performClick()
        // The reverse conversion opens the clip editor again, and "Beach" is back among the clips.
        waitFor { activity.fragmentIn(AppR.id.addContainer) as? EditMovieMetaFragment }.requireView().findViewById<View>(R.id.tv_movie_to_clip).performClick()
        waitFor { activity.fragmentIn(AppR.id.addContainer) as? EditClipMetaFragment }
        activity.supportFragmentManager.popBackStackImmediate()
        assertEquals(setOf("Beach", "VID_0002"), clipsList().allRows(2).map { it.text(R.id.title) }.toSet())

        // A movie's name and cover; its year shows
        menu(section(AppR.id.movies).allRows(1)[0])[1].performClick()
        val heat = waitFor { activity.fragmentIn(AppR.id.addContainer) as? EditMovieMetaFragment }
        // Empty text and "1970" are rejected, so the check waits until the year parsed from "Heat
        // (1995)" is shown.
        assertEquals("1995", waitFor { heat.requireView().text(R.id.year).takeIf { it != "" && it != "1970" } })
        editText(heat, R.id.movieTitle, "Heat (director's cut)")
        // The cover is picked before Apply, so both the name and the poster are saved together.
        val cover = pickCover(heat)
        heat.requireView().findViewById<View>(R.id.btnApply).performClick()
        waitFor { section(AppR.id.movies).allRows(1).firstOrNull { it.text(R.id.title) == "Heat (director's cut)" } }
        // The await waits until the stored title has changed, then checks that the poster is the
        // picked file's path.
        assertEquals(cover.path, app.kodein.direct.instance<MovieUseCase>().getMovies().await { it.single().title != "Heat" }.single().poster)

        // A show's name and cover
        menu(section(AppR.id.shows).allRows(1)[0])[1].performClick()
        val show = waitFor { activity.fragmentIn(AppR.id.addContainer) as? ShowEditMetaFragment }
        editText(show, R.id.etName, "My Show")
        // pickCover writes the same cover.png path again, so the earlier cover's path is valid for
        // this check.
        pickCover(show)
        show.requireView().findViewById<View>(R.id.btnApply).performClick()
        waitFor { section(AppR.id.shows).allRows(1).firstOrNull { it.text(R.id.title) == "My Show" } }
        assertEquals(cover.path, app.kodein.direct.instance<ShowUseCase>().getShows().await { it.single().title == "My Show" }.single().poster)
    }

    @Test
    fun moviesAndShowsGridsOpenTheirDetailsThatPlayAndExpandSeasons() {
        val movies = section(AppR.id.movies)
        // Both grids lay out two columns.
        assertEquals(2, (movies.layoutManager as GridLayoutManager).spanCount)
        movies.allRows(1)[0].performClick()
        val movie = waitFor { activity.fragmentIn(AppR.id.intermediateContainer) as? MovieDetailFragment }.requireView()
        // Tapping a movie opens its detail screen in the intermediate container, with the title
        // and year taken from the file name.
        assertEquals("Heat", waitFor { movie.text(R.id.tv_title).takeIf { it.isNotEmpty() } })
        assertEquals("1995", movie.text(R.id.tv_year))
        movie.findViewById<View>(R.id.btnPlay).performClick()
        // The library holds a single movie, so single() gives its id.
        val heat = app.kodein.direct.instance<MovieUseCase>().getMovies().await { it.isNotEmpty() }.single().id
        // Playing a movie queues only that movie and makes it the current item.
        assertEquals(listOf(heat), playLists.getPlayerPlayList().await { it.video.isNotEmpty() }.video.map { it.id })
        assertEquals(heat, playLists.getCurrentItem().await { it != null }!!.id)
        playing()

        val shows = section(AppR.id.shows)
        assertEquals(2, (shows.layoutManager as GridLayoutManager).spanCount)
        shows.allRows(1)[0].performClick()
        val show = waitFor { activity.fragmentIn(AppR.id.intermediateContainer) as? ShowDetailFragment }
        // The show's title "Show Name" comes from the dotted episode file names.
        assertEquals("Show Name", waitFor { show.requireView().text(R.id.tv_title).takeIf { it.isNotEmpty() } })
        val tabs = show.requireView().findViewById<TabLayout>(R.id.tabs)
        // Two tabs; selecting index 1 shows the seasons page, as the pager check at the end
        // confirms.
        assertEquals(2, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        // The seasons list lives in a child fragment of the show screen, so it is looked up among
        // that screen's child fragments once one has a view.
        val seasons = waitFor { show.childFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.seasons_container) }.firstOrNull() }
            .allRows(2)
        // Tapping a season's container opens its episodes inside the same row.
        seasons[0].findViewById<View>(R.id.container).performClick()
        // The first season row holds S01E01 and S01E02.
        val episodes = seasons[0].findViewById<RecyclerView>(R.id.episodes_container).allRows(2)
        assertEquals(2, episodes.size)
        assertTrue(show.requireView().findViewById<ViewPager>(R.id.pager).currentItem == 1)
    }

    @Test
    fun anActorRowReusedForAnActorWithoutAPhotoShowsNoPhoto() {
        val photo = File(library.folder, "actor.png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
        // The holder is inflated and bound directly, without a list, so one view can be bound
        // twice.
        val row = ActorsHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_actor, FrameLayout(activity), false))
        val image = row.itemView.findViewById<ImageView>(R.id.image)
        row.bind(PresentVideoActor().apply { this.image = photo.path })
        // First binding: waits until the photo has loaded into the image view.
        waitFor { image.drawable }
        // Rebinding the same view with an actor that has no image must clear the earlier photo.
        row.bind(PresentVideoActor())
        waitFor<Boolean> { true }
        assertNull(image.drawable)
    }

    @Test
    fun theDownloadsScreenShowsProgressPausesResumesAndDeletesBySwipe() {
        val useCase = app.kodein.direct.instance<DownloadUseCase>()
        val downloads = useCase.getAllDownloads()
        DownloadService.startDownloading(app, server.url("first.mp4"), "first")
        // Elvis binds tighter than !=, so a missing row counts as -1 and the wait ends once the
        // single download has been given an id.
        downloads.await { it.singleOrNull()?.downloadId ?: -1 != -1 }
        // A row left from an earlier download
        useCase.createOrResume(com.jalmero.televzr_player.domain.entity.dto.DownloadDTO(9, "/sdcard/second.mp4", "second", server.url("second.mp4")))
        downloads.await { it.size == 2 }

        // The downloads list is opened from the inProgress home row.
        val list = section(AppR.id.inProgress, R.id.downloadsList)
        // The row in progress shows its percent
        waitFor {
            // The stored percent is truncated to an Int, so 42.7 must show as "42%"; the whole
            // comparison is retried until the row matches.
            val percent = downloads.await().first { it.name == "first" }.percent.toInt()
            list.allRows(2).first { it.text(R.id.videoName) == "first" }.text(R.id.downloadPercent).takeIf { it == "$percent%" }
        }
        // Pause, then resume
        list.allRows(2).first { it.text(R.id.videoName) == "first" }.findViewById<View>(R.id.pauseContainer).performClick()
        downloads.await { it.firstOrNull { d -> d.name == "first" }?.status == DownloadStatus.PAUSED }
        // Pressing btnPause on the paused row resumes the download, and the wait below lasts until
        // that download has finished.
        list.allRows(2).first { it.text(R.id.videoName) == "first" }.findViewById<View>(R.id.btnPause).performClick()
        // The resumed download ends and leaves the list
        downloads.await { it.none { d -> d.name == "first" } }

        // A swipe to the end deletes the other row
        val second = list.allRows(1).first { it.text(R.id.videoName) == "second" }
        // The gesture is built by hand: ACTION_DOWN at x=10 on the row's vertical centre.
        val time = SystemClock.uptimeMillis()
        val y = second.top + second.height / 2f
        // Ten ACTION_MOVE events 10 ms apart, each 60 px further, reaching x=610 with ACTION_UP at
        // 120 ms, give a horizontal swipe across the row.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, y, 0))
        (1..10).forEach { list.dispatchTouchEvent(MotionEvent.obtain(time, time + it * 10, MotionEvent.ACTION_MOVE, 10f + it * 60, y, 0)) }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 610f, y, 0))
        downloads.await { it.none { d -> d.name == "second" } }
        // The adapter must also drop to zero items, not only the stored row.
        waitFor { list.takeIf { it.adapter!!.itemCount == 0 } }
    }
}
