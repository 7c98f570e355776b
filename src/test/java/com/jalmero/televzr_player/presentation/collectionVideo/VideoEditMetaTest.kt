/*
 * Opens the movie and show metadata edit screens on a minimal host activity, over a scanned
 * library of one movie and one show. The tests check that a duration prints the same in different
 * time zones, that a picked picture with no file is ignored, and that a show with no release date
 * still opens. The default time zone is saved at construction and put back after each test,
 * because one test changes it.
 */
package com.jalmero.televzr_player.presentation.collectionVideo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.domain.usecases.interactor.video.MovieInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.video.ShowInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.video.VideoContentInteractor
import com.jalmero.televzr_player.presentation.base.BaseActivity
import com.jalmero.televzr_player.presentation.collectionVideo.movies.editMeta.EditMovieMetaContract
import com.jalmero.televzr_player.presentation.collectionVideo.movies.editMeta.EditMovieMetaFragment
import com.jalmero.televzr_player.presentation.collectionVideo.shows.editMeta.ShowEditMetaFragment
import com.jalmero.televzr_player.presentation.main.Pictures
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ContentProviderController
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class VideoEditMetaTest {

    /** Hosts an edit screen; the movie screen's router is MainActivity's job. */
    class Host : BaseActivity() {
        /**
         * Both router calls do nothing, so the edit screen's navigation has no effect in these
         * tests.
         */
        override fun diModule() = Kodein.Module("host") {
            bind<EditMovieMetaContract.Router>() with singleton {
                object : EditMovieMetaContract.Router {
                    override fun goBack() {}
                    override fun navigateToEditClipMeta(id: Long) {}
                }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The container id is where open() adds each screen.
            setContentView(FrameLayout(this).apply { id = R.id.container })
        }
    }

    private val zone = TimeZone.getDefault()
    private val library = TestLibrary().apply {
        video("Movies/Heat.1995.mkv")
        video("Shows/Show.Name.S01E02.mp4")
    }.serve()

    init {
        VideoContentInteractor(library.videoRepository).updateContent().blockingAwait()
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Each call builds a new host activity. commitNow adds the screen at once and idling runs the
     * work it posted, so its views are ready on return.
     */
    private fun <F : Fragment> open(screen: F): F {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(R.id.container, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun aDurationReadsTheSameInEveryTimeZone() {
        val movie = MovieInteractor(library.videoRepository).getMovies().await { it.isNotEmpty() }.single()
        listOf("Asia/Tokyo", "America/Los_Angeles").forEach {
            TimeZone.setDefault(TimeZone.getTimeZone(it))
            val screen = open(EditMovieMetaFragment.newInstance(movie.id))
            // Worked value: 65_000 ms is 65 s, that is 0 hours, 1 minute and 5 seconds, which must
            // print as 0:1:5 in both zones.
            screen.redrawItemState(PresentMovie(movie.id, movie.title, movie.path, 65_000))
            assertEquals("0:1:5", screen.text(R.id.duration))
        }
    }

    @Test
    fun aPickedPictureKeptInNoFileLeavesTheScreenAsItWas() {
        val movie = MovieInteractor(library.videoRepository).getMovies().await { it.isNotEmpty() }.single()
        val screen = open(EditMovieMetaFragment.newInstance(movie.id))
        // Registers the Pictures provider under the authority pictures, which the result URI below
        // points at.
        ContentProviderController.of(Pictures()).create("pictures")
        screen.requireView().findViewById<View>(R.id.btnAddCover).performClick()
        val chooser = shadowOf(screen.requireActivity()).nextStartedActivityForResult
        // The activity's request code carries more than the screen's own code; masking with 0xffff
        // keeps the low 16 bits, the part the fragment passed.
        screen.onActivityResult(chooser.requestCode and 0xffff, Activity.RESULT_OK, Intent().setData(Uri.parse("content://pictures/cover")))
        // The picked picture yields no file, so the presenter's photo stays empty.
        assertEquals("", screen.presenter.photo)
    }

    @Test
    fun aShowWithoutReleaseDateOpensItsEditScreen() {
        val show = ShowInteractor(library.videoRepository).getShows().await { it.isNotEmpty() }.single()
        // The scanned show has no release date, so the year field must show empty while the title
        // still loads.
        assertEquals("", show.releaseDate)
        val screen = open(ShowEditMetaFragment.newInstance(show.id))
        assertEquals(show.title, screen.text(R.id.title))
        assertEquals("", screen.text(R.id.year))
    }
}
