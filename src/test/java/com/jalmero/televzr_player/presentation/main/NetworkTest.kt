/*
 * Exercises the add-file network screen: its site tiles, the in-app browser and its downloads, the
 * copy-link tutorial, the sites manager and the way typed text becomes an address. The activity,
 * screen, webView and browser properties are lazy and depend on each other in that order. The
 * first use of browser therefore launches the app, taps the drawer's add button and waits for the
 * screen. search types into the address field, fires the search action and pushes the loaded URL
 * into the browser shadow's history. Downloads are started by calling the browser's download
 * listener directly with links to a local VideoServer.
 */
package com.jalmero.televzr_player.presentation.main

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.AppLauncher
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.SitesUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.TutorialsUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.downloads.VideoServer
import com.jalmero.televzr_player.presentation.main.content.collection.CollectionFragment
import com.jalmero.televzr_player.presentation.main.newFiles.network.AddFileNetworkFragment
import com.jalmero.televzr_player.presentation.main.newFiles.network.AddFileNetworkPresenter
import com.jalmero.televzr_player.presentation.main.newFiles.network.sources.SitesManagerFragment
import com.jalmero.televzr_player.presentation.models.PresentSite
import com.jalmero.televzr_player.presentation.models.tutorials.CopyLinkSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Lazy, so a test that only uses the use cases, such as tutorialTakesOnlyItsNextStep, never
     * launches the activity.
     */
    private val activity by lazy { AppLauncher.start() }
    private val sites = app.kodein.direct.instance<SitesUseCase>()
    private val tutorials = app.kodein.direct.instance<TutorialsUseCase>()

    /** The network screen, opened by the drawer's add button. */
    private val screen by lazy {
        // The add button is tapped once, on first access, and later reads reuse the screen's view.
        activity.findViewById<View>(R.id.addFileBtn).performClick()
        waitFor { (activity.fragmentIn(R.id.addContainer) as? AddFileNetworkFragment)?.view }
    }
    private val webView by lazy { screen.findViewById<WebView>(R.id.webView) }
    /** The browser as the host runs it: pages load and go into the history. */
    private val browser by lazy { shadowOf(webView).apply { performSuccessfulPageLoadClientCallbacks() } }

    /**
     * Stored sites are mapped back to PresentSite by name, in the order the use case returns them.
     */
    private fun chosen() = sites.getChosenSitesLive().await().map { PresentSite.valueOf(it.name) }

    private fun search(text: String): String {
        screen.findViewById<EditText>(R.id.web_address).apply { setText(text) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // waitFor with a lambda that yields true at once only lets pending work run before the URL
        // is returned.
        return browser.lastLoadedUrl.also { browser.pushEntryToHistory(it); waitFor<Boolean> { true } }
    }

    /**
     * Returns null while the message is hidden, so waitFor { message() } waits until a message
     * appears.
     */
    private fun message() = screen.findViewById<View>(R.id.navigation_bar).findViewById<View>(R.id.message)
        .takeIf { it.isShown }?.findViewById<TextView>(R.id.tv_message)?.text?.toString()

    @Test
    fun siteTilesOpenTheBrowserWhoseDownloadsLandAsClips() {
        val tiles = screen.findViewById<RecyclerView>(R.id.sources).rows()
        // The tiles are the chosen sites' icons in order, followed by one new-source tile; each
        // icon is compared by the resource it was created from.
        assertEquals(chosen().map { it.tile } + R.drawable.ic_new_source,
            tiles.map { shadowOf(it.findViewById<ImageView>(R.id.image).drawable).createdFromResId })
        tiles[0].performClick()
        // The site is pushed into history so that back from the download has this page to return
        // to.
        val site = browser.lastLoadedUrl.also { browser.pushEntryToHistory(it) }
        assertEquals(activity.getString(chosen()[0].url), site)
        assertTrue(screen.findViewById<View>(R.id.navigation_bar).isShown)
        // Moves to a second page, so the back assertion shows that back leaves the page the
        // download started from.
        search("videos.example/cat")

        VideoServer().use { server ->
            server.gate.countDown()
            val download = screen.findViewById<View>(R.id.download_view)
            // Only the URL and the mime type are filled in; the user agent and disposition are
            // empty and the length is zero.
            browser.downloadListener.onDownloadStart(server.videoLink("cat.mp4?title=cat"), "", "", "video/mp4", 0)
            waitFor { download.takeIf { it.isShown } }.findViewById<View>(R.id.btn_back).performClick()
            // Back from a finished download returns the browser to the site page.
            assertEquals(site, webView.url)
            val clip = app.kodein.direct.instance<ClipUseCase>().getClips().await { it.isNotEmpty() }.single()
            assertEquals("cat.mp4", File(clip.path).name)

            // The test waits for the first download view to close, so the next shown check sees
            // the new download rather than the old one.
            waitFor { download.takeIf { !it.isShown } }
            browser.downloadListener.onDownloadStart(server.videoLink("dog.mp4"), "", "", "video/mp4", 0)
            // Next leaves the add screen entirely and returns to the collection home.
            waitFor { download.takeIf { it.isShown } }.findViewById<View>(R.id.btn_next).performClick()
            waitFor { activity.takeIf { it.fragmentIn(R.id.addContainer) == null } }
            assertTrue(activity.fragmentIn(R.id.container) is CollectionFragment)
        }
    }

    @Test
    fun backFromADownloadReachesABlankPageInTheHistory() {
        // The history becomes about:blank, then cat, then dog before the download starts.
        browser.pushEntryToHistory("about:blank")
        search("videos.example/cat")
        search("videos.example/dog")
        VideoServer().use { server ->
            server.gate.countDown()
            browser.downloadListener.onDownloadStart(server.videoLink("dog.mp4"), "", "", "video/mp4", 0)
            waitFor { screen.findViewById<View>(R.id.download_view).takeIf { it.isShown } }.findViewById<View>(R.id.btn_back).performClick()
            // Back from the download passes over both example pages and lands on the blank entry.
            assertEquals("about:blank", webView.url)
        }
    }

    @Test
    fun copyLinkCopiesThePageWhileTheTutorialLeadsToPastingItOnSavefrom() {
        val video = search("https://www.youtube.com/watch?v=cat")
        // Calling the client's shouldInterceptRequest with the video URL is what makes the screen
        // show the copy tutorial and the cover.
        webView.webViewClient.shouldInterceptRequest(webView, video)
        assertEquals(activity.getString(R.string.tap_to_copy_link), waitFor { message() })
        assertTrue(screen.findViewById<View>(R.id.semiTransparentCover).isShown)

        screen.findViewById<View>(R.id.chain).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clipboard entry carries URL_TAG as its label and the video page's URL as its text.
        assertEquals(AddFileNetworkPresenter.URL_TAG to video, clip.description.label to clip.getItemAt(0).text)
        assertEquals(activity.getString(R.string.back_to_home), waitFor { message()?.takeIf { it == activity.getString(R.string.back_to_home) } })

        // The grid button goes back to the site tiles and removes the cover.
        screen.findViewById<View>(R.id.grid).performClick()
        waitFor { screen.findViewById<View>(R.id.sources).takeIf { it.isShown } }
        assertFalse(screen.findViewById<View>(R.id.semiTransparentCover).isShown)

        val saveFrom = search("https://en.savefrom.net")
        webView.webViewClient.shouldInterceptRequest(webView, saveFrom)
        // On the savefrom page the tutorial switches to its paste step.
        assertEquals(activity.getString(R.string.tap_to_past), waitFor { message()?.takeIf { it == activity.getString(R.string.tap_to_past) } })
        screen.findViewById<View>(R.id.chain).performClick()
        assertEquals("https://en.savefrom.net/#url=$video", browser.lastLoadedUrl)
        // Progress is stored as a step ordinal and ends at FINISH after the whole copy-and-paste
        // path.
        assertEquals(CopyLinkSteps.FINISH.ordinal, tutorials.getTutorialProgress(CopyLinkSteps.tag).await())
    }

    @Test
    fun plusTileOpensTheSitesManagerWhoseChecksChangeTheTilesAndPersist() {
        val sources = screen.findViewById<RecyclerView>(R.id.sources)
        val before = chosen()
        // The last row is the plus tile that opens the manager.
        sources.rows().last().performClick()
        val manager = waitFor { (activity.fragmentIn(R.id.addContainer) as? SitesManagerFragment)?.view }
        // The manager lists every site in PresentSite.values() order, so a site's ordinal is the
        // index of its row.
        val rows = manager.findViewById<RecyclerView>(R.id.content).rows()
        val checked = { manager.findViewById<RecyclerView>(R.id.content).rows().map { it.findViewById<CheckBox>(R.id.checkbox).isChecked } }
        // The checkboxes are waited on until they match the stored choice, site by site.
        waitFor { checked().takeIf { it == PresentSite.values().map { site -> site in before } } }

        rows[PresentSite.YOUTUBE.ordinal].performClick()
        rows[before[0].ordinal].performClick()
        // The expected choice counts the YOUTUBE tap as turning that site on and the second tap as
        // dropping the first chosen site; for a choice [A, B] it is YOUTUBE and B, in enum order.
        val after = PresentSite.values().filter { it == PresentSite.YOUTUBE || it in before && it != before[0] }
        // sorted() orders enum values by ordinal, the same order the filter over values() gives.
        assertEquals(after, chosen().sorted())
        waitFor { checked().takeIf { it == PresentSite.values().map { site -> site in after } } }
        // The tile list always holds the chosen sites plus one plus tile.
        waitFor { sources.takeIf { it.adapter!!.itemCount == after.size + 1 } }

        manager.findViewById<View>(R.id.close_click).performClick()
        waitFor { activity.fragmentIn(R.id.addContainer) as? AddFileNetworkFragment }
        // After the manager closes, the network screen's tiles show the new choice in order.
        assertEquals(after.map { it.tile } + R.drawable.ic_new_source, waitFor { sources.rows().takeIf { it.size == after.size + 1 } }
            .map { shadowOf(it.findViewById<ImageView>(R.id.image).drawable).createdFromResId })
    }

    @Test
    fun queryTextBecomesAnAddressOrASearch() {
        assertEquals("https://example.com/page", search("example.com/page"))
        // An address that already has a scheme is loaded as typed.
        assertEquals("http://example.com", search("http://example.com"))
        // Text that is not an address goes to a Google search, and the space is left as it is in
        // the query.
        assertEquals("https://www.google.com/search?q=cat videos", search("cat videos"))
    }

    @Test
    fun tutorialTakesOnlyItsNextStep() {
        val progress = { tutorials.getTutorialProgress(CopyLinkSteps.tag).await() }
        // A step that is not the next one is ignored, so progress stays at -1.
        tutorials.tryToUpdateTutorialProgress(CopyLinkSteps.tag, CopyLinkSteps.COPYING_IN_PROGRESS.ordinal)
        assertEquals(-1, progress())
        tutorials.tryToUpdateTutorialProgress(CopyLinkSteps.tag, CopyLinkSteps.TAP_TO_COPY.ordinal)
        // A second update to the step already reached leaves the progress unchanged.
        tutorials.tryToUpdateTutorialProgress(CopyLinkSteps.tag, CopyLinkSteps.TAP_TO_COPY.ordinal)
        assertEquals(CopyLinkSteps.TAP_TO_COPY.ordinal, progress())
    }
}
