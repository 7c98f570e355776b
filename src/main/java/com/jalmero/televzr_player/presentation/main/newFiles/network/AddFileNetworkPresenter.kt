/*
 * Drives the in-app browser. It turns typed text into an address or a search, steps back over
 * same-host history, and runs a copy-link flow through the clipboard. The flow copies a page
 * address under URL_TAG, and on a savefrom page it pastes that address into the link. Each step
 * records copy-link tutorial progress and reports analytics. attachView must come first, because
 * the copy and navigation handlers read the stored Context with `!!`, and detachView clears it.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network

import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.webkit.WebBackForwardList
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.AnalitycsUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.SitesUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.TutorialsUseCase
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.main.newFiles.clearClipboard
import com.jalmero.televzr_player.presentation.main.newFiles.copyFromClipboard
import com.jalmero.televzr_player.presentation.main.newFiles.copyToClipboard
import com.jalmero.televzr_player.presentation.main.newFiles.isCopiedToClipboard
import com.jalmero.televzr_player.presentation.main.newFiles.network.views.navigation_bar.NavigationItem
import com.jalmero.televzr_player.presentation.models.toCopyLinkSteps
import com.jalmero.televzr_player.presentation.models.toPresentSites
import com.jalmero.televzr_player.presentation.models.tutorials.CopyLinkSteps
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class AddFileNetworkPresenter(
    private val tutorialsUseCase: TutorialsUseCase,
    private val sitesUseCase: SitesUseCase,
    private val router: AddFileNetworkContract.Router,
    private val analitycsUseCase: AnalitycsUseCase
) : BasePresenter<AddFileNetworkContract.View>(), AddFileNetworkContract.Presenter {

    // Setting the url only loads it in the view; the stored value is left unchanged
    override var url = ""
        set(value) {
            view?.loadUrl(value)
        }

    /**
     * Holds the one pending hide-message countdown; a new copy replaces it, and detachView cancels
     * it.
     */
    private var timer: CountDownTimer? = null
    private var context: Context? = null

    override fun attachView(view: AddFileNetworkContract.View, context: Context) {
        super.attachView(view)
        this.context = context

        // The analytics event is sent before the two LiveData sources are handed to the view to
        // observe.
        analitycsUseCase.browserOpen()

        view.observeChosenSites(
            sitesUseCase
                .getChosenSitesLive()
                .toPresentSites()
        )
        view.observeCopyLinkSteps(
            tutorialsUseCase
                .getTutorialProgress(COPY_LINK_TUTORIAL_PROGRESS)
                .toCopyLinkSteps()
        )
    }

    override fun detachView() {
        context = null
        timer?.cancel()

        super.detachView()
    }

    override fun onUrlQuerySubmit(url: String) {
        analitycsUseCase.browserProcess(url)

        view?.showBrowser()
        // getQuery decides whether the text is loaded as an address or sent to a search.
        view?.loadUrl(getQuery(url))
    }

    override fun onProgressChanged(progressPercent: Int) {
        view?.setPageProgress(progressPercent)
    }

    override fun onCloseClick() {
        router.goBack()
    }

    override fun navigateToInitPage() {
        view?.showInitPage()
        analitycsUseCase.browserProcess("www.our.net")
        // Two updates are issued in this order: BACK_TO_HOME first, then PAUSED_STATE.
        tutorialsUseCase.tryToUpdateTutorialProgress(
            COPY_LINK_TUTORIAL_PROGRESS,
            CopyLinkSteps.BACK_TO_HOME.ordinal
        )
        tutorialsUseCase.tryToUpdateTutorialProgress(
            COPY_LINK_TUTORIAL_PROGRESS,
            CopyLinkSteps.PAUSED_STATE.ordinal
        )
    }

    override fun navigateToSiteManager() {
        router.navigateToSitesManager()
    }

    /**
     * Pops two screens before opening the collection.
     */
    override fun goToMainScreen() {
        router.goBack()
        router.goBack()
        router.navigateToCollection()
    }

    override fun goToPreviousSite(history: WebBackForwardList) {
        val currentUrl = history.currentItem?.url ?: "about:blank"
        var urlIndex = history.currentIndex
        // Walks backwards from the entry before the current one and stops at the first with a
        // different host. For example, with history [a.com, b.com/1, b.com/2] at index 2, entry 1
        // shares the host and entry 0 does not, so the step is -2. If every earlier entry shares
        // the host, urlIndex stays current and the step is 0.
        for (i in history.currentIndex - 1 downTo 0) {
            val item = history.getItemAtIndex(i)
            val itemUrl = item.url
            // A page with no host, such as about:blank, compares by its null host.
            if (!isSameHosts(itemUrl, currentUrl)) {
                urlIndex = i
                break
            }
        }
        view?.goBackOrForward(urlIndex - history.currentIndex)
    }

    override fun onCopyLinkClicked(url: String) {
        // On a savefrom page the button pastes. Anywhere else it copies the current address.
        if (SAVE_FROM_HOST_PATTERN.containsMatchIn(url)) {
            // Nothing happens when the clipboard holds no URL_TAG clip.
            if (context!!.isCopiedToClipboard(URL_TAG)) {
                val videoUrl = context!!.copyFromClipboard(URL_TAG)
                val link = formSaveFromLink(url, videoUrl)
                // shouldReload is true, so the page is loaded even when only the fragment changed.
                view?.loadUrl(link, true)
                context!!.clearClipboard()
                tutorialsUseCase.tryToUpdateTutorialProgress(
                    COPY_LINK_TUTORIAL_PROGRESS,
                    CopyLinkSteps.FINISH.ordinal
                )
            }
        } else {
            context!!.copyToClipboard(URL_TAG, url)
            view?.showMessage(
                item = NavigationItem.COPY_LINK,
                message = R.string.link_copied,
                color = R.color.nav_bar_item_selected
            )
            // Cancelling first keeps only the latest countdown able to hide the message. Interval
            // equals total time, so onTick does nothing useful.
            timer?.cancel()
            timer = object : CountDownTimer(HIDE_MESSAGE_INTERVAL, HIDE_MESSAGE_INTERVAL) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    view?.hideMessage()
                    tutorialsUseCase.tryToUpdateTutorialProgress(
                        COPY_LINK_TUTORIAL_PROGRESS,
                        CopyLinkSteps.BACK_TO_HOME.ordinal
                    )
                }
            }.start()
            // COPYING_IN_PROGRESS is recorded at once, and BACK_TO_HOME only when the 1000 ms
            // countdown finishes.
            tutorialsUseCase.tryToUpdateTutorialProgress(
                COPY_LINK_TUTORIAL_PROGRESS,
                CopyLinkSteps.COPYING_IN_PROGRESS.ordinal
            )
        }
    }

    override fun onNewUrlRequested(url: String) {
        // Addresses that match neither pattern leave tutorial progress unchanged.
        when {
            YOUTUBE_VIDEO_PATTERN.containsMatchIn(url) -> {
                tutorialsUseCase.tryToUpdateTutorialProgress(
                    COPY_LINK_TUTORIAL_PROGRESS,
                    CopyLinkSteps.TAP_TO_COPY.ordinal
                )
            }
            SAVE_FROM_HOST_PATTERN.containsMatchIn(url) -> {
                if (context!!.isCopiedToClipboard(URL_TAG))
                    tutorialsUseCase.tryToUpdateTutorialProgress(
                        COPY_LINK_TUTORIAL_PROGRESS,
                        CopyLinkSteps.TAP_TO_PAST.ordinal
                    )
            }
        }
    }

    private fun isSameHosts(url1: String, url2: String): Boolean {
        // Compares Uri hosts, so two addresses that both lack a host count as the same.
        return Uri.parse(url1).host == Uri.parse(url2).host
    }

    private fun formSaveFromLink(saveFromURL: String, videoUrl: String): String {
        // Starts from the original address, so it is returned unchanged when no savefrom host is
        // found.
        val sb = StringBuilder(saveFromURL)
        // Recompiles the same pattern, but case-insensitively, unlike the Regex used by
        // containsMatchIn.
        val matcher = Pattern.compile(SAVE_FROM_HOST_PATTERN.pattern, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(saveFromURL)
        if (matcher.find()) {
            sb.clear()
            sb.append(matcher.group(0))
            if (!sb.endsWith('/')) sb.append('/')
            sb.append('#')
                .append(URL_ARGUMENT)
                .append(videoUrl)
        }
        return sb.toString()
    }

    private fun getQuery(query: String): String {
        val matches = try {
            val urlPattern = Pattern.compile(
                "\\b(?:(https?|ftp|file)://|www\\.)?[-A-Z0-9+&#/%?=~_|\$!:,.;]*[A-Z0-9+&@#/%=~_|\$]\\.[-A-Z0-9+&@#/%?=~_|\$!:,.;]*[A-Z0-9+&@#/%=~_|\$]",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
            )
            urlPattern.matcher(query).matches()
        } catch (ignored: PatternSyntaxException) {
            false
        }
        return when (matches) {
            true -> if (!query.startsWith("http")) "https://$query" else query
            else -> "https://www.google.com/search?q=$query"
        }
    }

    companion object {
        /**
         * Shared key under which copy-link tutorial progress is read and updated.
         */
        const val COPY_LINK_TUTORIAL_PROGRESS = CopyLinkSteps.tag

        /**
         * Anchored at the start, so only https watch pages on the www or m hosts match.
         */
        private val YOUTUBE_VIDEO_PATTERN = Regex("^https://(www|m)\\.youtube\\.com/watch")

        /**
         * Requires a lowercase subdomain directly before savefrom.net.
         */
        private val SAVE_FROM_HOST_PATTERN = Regex("^https://[a-z]+\\.savefrom\\.net")

        /**
         * Clip label that marks text copied by this screen; isCopiedToClipboard compares against
         * it.
         */
        const val URL_TAG = "com.jalmero.televzr_player.presentation.main.newFiles.network.URL_TAG"

        private const val URL_ARGUMENT = "url="

        /**
         * Milliseconds the "link copied" message stays visible.
         */
        private const val HIDE_MESSAGE_INTERVAL = 1000L
    }
}
