/*
 * Adds a file from the network: the screen starts with a grid of chosen sites and a search field,
 * then switches to an embedded WebView browser. Every user action (grid taps, the search icon, the
 * keyboard search action, navigation bar buttons) goes to the presenter. The presenter drives the
 * screen back through the contract methods and the two LiveData observers. WebView callbacks keep
 * the address field, the progress bar and the navigation bar in step, and can trigger a one-time
 * reload. Views are set up before presenter.attachView, and teardown detaches the presenter before
 * the WebView is destroyed.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.base.Fullsrenable
import com.jalmero.televzr_player.presentation.downloads.Downloads
import com.jalmero.televzr_player.presentation.main.newFiles.addClipboardChangedListener
import com.jalmero.televzr_player.presentation.main.newFiles.isCopiedToClipboard
import com.jalmero.televzr_player.presentation.main.newFiles.network.common.SourceAdapter
import com.jalmero.televzr_player.presentation.main.newFiles.network.views.navigation_bar.NavigationItem
import com.jalmero.televzr_player.presentation.main.newFiles.network.views.navigation_bar.NavigationSource
import com.jalmero.televzr_player.presentation.main.newFiles.removeClipboardChangedListener
import com.jalmero.televzr_player.presentation.models.PresentSite
import com.jalmero.televzr_player.presentation.models.tutorials.CopyLinkSteps
import com.jalmero.televzr_player.presentation.utils.extintions.hideKeyboard
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.fragment_add_file_network.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

class AddFileNetworkFragment : BaseFragment(), AddFileNetworkContract.View, Fullsrenable {

    internal val presenter: AddFileNetworkContract.Presenter by instance()

    /**
     * The query callback receives a string resource id and resolves it to text before submitting
     * it, so the adapter passes ids, not URLs.
     */
    private val adapter = SourceAdapter(
        query = {
            presenter.onUrlQuerySubmit(getString(it))
        },
        addClick = {
            presenter.navigateToSiteManager()
        }
    )

    /**
     * URL that should be reloaded once after its first load finishes; an empty string means no
     * reload is pending.
     */
    private var shouldReloadLink = ""

    override fun diModule() = Kodein.Module(this::class.java.name) {

        bind<RxPermissions>() with provider {
            RxPermissions(this@AddFileNetworkFragment)
        }

        // Singleton inside this module, so every lookup in this fragment's scope shares one
        // presenter.
        bind<AddFileNetworkContract.Presenter>() with singleton {
            AddFileNetworkPresenter(instance(), instance(), instance(), instance())
        }
    }

    private lateinit var clipboardListener: ClipboardManager.OnPrimaryClipChangedListener
    /**
     * True between onPageStarted and onPageFinished; loadUrl reads it to decide whether a reload
     * may be queued.
     */
    private var isPageLoading = false
    internal val rxPermission: RxPermissions by instance()

    companion object {

        private const val SPAN_COUNT = 3
        private const val HTTPS_MARKER = "https"

        fun newInstance(): AddFileNetworkFragment {
            return AddFileNetworkFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_add_file_network, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Attaching after initViews means any view call the presenter makes on attach finds the
        // views and listeners already in place.
        presenter.attachView(this, requireContext())
    }

    private fun initViews() {

        header.text = getString(R.string.from_network_title)
        btnClose.setOnClickListener {
            presenter.onCloseClick()
        }

        btnApply.visibility = View.GONE

        sources.apply {
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = this@AddFileNetworkFragment.adapter
        }

        searchIcon.setOnClickListener {
            presenter.onUrlQuerySubmit(web_address.text.toString())
        }

        cancelIcon.setOnClickListener {
            web_address.text.clear()
        }

        setupWebView()

        // Only the search action is consumed (returns true); any other action returns false and
        // falls through to default handling.
        web_address.setOnEditorActionListener { textView, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    presenter.onUrlQuerySubmit(textView.text.toString())
                    hideKeyboard()
                    true
                }
                else -> false
            }
        }

        swipe_refresh.setOnRefreshListener {
            reload()
        }

        // Adapts the WebView history to the navigation bar: the has/next/back methods map directly
        // onto WebView history calls, and copy-link passes the current page URL to the presenter.
        val navigationSource = object : NavigationSource {

            override fun hasNext(): Boolean {
                return webView.canGoForward()
            }

            override fun next() {
                webView.goForward()
            }

            override fun hasPrevious(): Boolean {
                return webView.canGoBack()
            }

            override fun back() {
                webView.goBack()
            }

            override fun onMainClick() {
                presenter.navigateToInitPage()
            }

            override fun copyLink() {
                presenter.onCopyLinkClicked(webView.url)
            }

            override fun pin() {
            }
        }

        // The bar gets its data source only after it is built; onPageFinished calls
        // notifyDataSourceChanged so the back and forward states follow the history.
        navigation_bar.init(navigationSource)

        // Sets the copy-link state once from the current clipboard, because the listener below
        // fires only on later changes.
        updateLinkCopiedState()

        clipboardListener = ClipboardManager.OnPrimaryClipChangedListener {
            updateLinkCopiedState()
        }

        // Registered here and removed in onDestroyView with the same listener instance, which is
        // why the field keeps it.
        requireContext().addClipboardChangedListener(clipboardListener)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        // Caching is turned off for both HTTP and app cache, so each load and reload fetches from
        // the network.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setAppCacheEnabled(false)
        webView.settings.domStorageEnabled = true
        CookieManager.getInstance().setAcceptCookie(true)
        webView.webViewClient = object : WebViewClient() {

            // WebView calls this on a background thread for every resource request, including
            // images and scripts, not only page navigations. The presenter therefore gets every
            // request URL off the main thread; a null URL is passed as an empty string.
            override fun shouldInterceptRequest(
                view: WebView?,
                url: String?
            ): WebResourceResponse? {
                presenter.onNewUrlRequested(url.orEmpty())
                return super.shouldInterceptRequest(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showPageProgress(true)
                web_address.setText(url)
                isPageLoading = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                showPageProgress(false)
                swipe_refresh.isRefreshing = false
                navigation_bar.notifyDataSourceChanged()
                isPageLoading = false
                if (shouldReloadLink == url) {
                    reload()
                    shouldReloadLink = ""
                }
            }
        }
        webView.webChromeClient =
            object : WebChromeClient() {
                // Progress goes to the presenter, not straight to progressView; the presenter
                // decides when to call setPageProgress.
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    presenter.onProgressChanged(newProgress)
                }
            }

        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                if (it) {
                    Downloads.downloadByUrl(requireContext(), url)
                    download_view.show()
                    download_view.setBackListener {
                        download_view.dismiss()
                        // Gives the presenter a snapshot of the WebView history so it can decide
                        // which earlier site to return to.
                        presenter.goToPreviousSite(webView.copyBackForwardList())
                    }
                    download_view.setNextClickListener {
                        download_view.dismiss()
                        presenter.goToMainScreen()
                    }
                    download_view.setImage(url)
                }
            }.addTo(disposables)
        }
    }

    private fun updateLinkCopiedState() {
        // Checks whether the clipboard holds a clip tagged with the presenter's URL tag. If it
        // does, copy-link is marked as selected, not highlighted; otherwise it is unselected.
        if (requireContext().isCopiedToClipboard(
                AddFileNetworkPresenter.URL_TAG
            )
        ) {
            selectItem(NavigationItem.COPY_LINK, R.color.nav_bar_item_selected, true)
        } else {
            unselectItem(NavigationItem.COPY_LINK)
        }
    }

    override fun observeChosenSites(sites: LiveData<List<PresentSite>>) {
        sites.observe(this, Observer {
            adapter.updateDataSet(it)
        })
    }

    /**
     * Tutorial state machine for copying a link. Guided steps show a hint on one bar item, show
     * the semi-transparent cover and disable every other item. PAUSED_STATE, COPYING_IN_PROGRESS
     * and FINISH remove the cover and re-enable all items. A null step changes nothing.
     */
    override fun observeCopyLinkSteps(progress: LiveData<CopyLinkSteps?>) {
        progress.observe(this, Observer {
            when (it) {
                CopyLinkSteps.TAP_TO_PAST -> {
                    showMessage(
                        NavigationItem.COPY_LINK,
                        R.string.tap_to_past,
                        R.color.nav_bar_item_highlighted
                    )

                    changeCoverVisibility(true)
                    disableExept(NavigationItem.COPY_LINK)
                }

                CopyLinkSteps.TAP_TO_COPY -> {
                    showMessage(
                        NavigationItem.COPY_LINK,
                        R.string.tap_to_copy_link,
                        R.color.nav_bar_item_highlighted
                    )

                    selectItem(
                        NavigationItem.COPY_LINK,
                        R.color.nav_bar_item_highlighted,
                        false
                    )

                    changeCoverVisibility(true)
                    disableExept(NavigationItem.COPY_LINK)
                }

                CopyLinkSteps.PAUSED_STATE -> {
                    hideMessage()
                    // Pausing clears the MAIN selection that BACK_TO_HOME sets; COPY_LINK is left
                    // as it is.
                    unselectItem(NavigationItem.MAIN)
                    changeCoverVisibility(false)
                    enableAll()
                }

                CopyLinkSteps.COPYING_IN_PROGRESS -> {
                    changeCoverVisibility(false)
                    enableAll()
                }

                CopyLinkSteps.BACK_TO_HOME -> {
                    showMessage(
                        NavigationItem.MAIN,
                        R.string.back_to_home,
                        R.color.nav_bar_item_highlighted
                    )

                    selectItem(NavigationItem.MAIN, R.color.nav_bar_item_highlighted, false)

                    changeCoverVisibility(true)
                    disableExept(NavigationItem.MAIN)
                }

                CopyLinkSteps.FINISH -> {
                    hideMessage()

                    changeCoverVisibility(false)
                    enableAll()
                }
                null -> {}
            }
        })
    }

    override fun showMessage(item: NavigationItem, message: Int, color: Int) {
        // Bar updates are queued with post, so they run on the UI thread after the current work,
        // in the order they were issued. A sequence such as showMessage, selectItem and
        // disableExept therefore applies in that order.
        rootContainer.post {
            navigation_bar.showMessage(
                item,
                resources.getString(message),
                ContextCompat.getColor(requireContext(), color)
            )
        }
    }

    override fun selectItem(item: NavigationItem, color: Int, isHighlighted: Boolean) {
        rootContainer.post {
            navigation_bar.selectItem(
                item,
                ContextCompat.getColor(requireContext(), color),
                isHighlighted
            )
        }
    }

    override fun unselectItem(item: NavigationItem) {
        rootContainer.post {
            navigation_bar.unselectItem(item)
        }
    }

    override fun hideMessage() {
        // Posted through the bar itself rather than rootContainer, but on the same UI thread
        // queue.
        navigation_bar.post {
            navigation_bar.hideMessage()
        }
    }

    private fun enableAll() {
        rootContainer.post {
            navigation_bar.enableAll()
        }
    }

    private fun disableExept(item: NavigationItem) {
        rootContainer.post {
            navigation_bar.disableExept(item)
        }
    }

    private fun changeCoverVisibility(isVisible: Boolean) {
        rootContainer.post {
            semiTransparentCover.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * showBrowser and showInitPage toggle exactly the same six views in opposite directions, so a
     * view added to one should be added to the other.
     */
    override fun showBrowser() {
        toolbar.visibility = View.GONE
        sources.visibility = View.GONE
        searchIcon.visibility = View.GONE
        cancelIcon.visibility = View.VISIBLE
        search_view.visibility = View.VISIBLE
        navigation_bar.visibility = View.VISIBLE
    }

    override fun showInitPage() {
        toolbar.visibility = View.VISIBLE
        sources.visibility = View.VISIBLE
        searchIcon.visibility = View.VISIBLE
        cancelIcon.visibility = View.GONE
        search_view.visibility = View.GONE
        navigation_bar.visibility = View.GONE
    }

    override fun loadUrl(url: String, shouldReload: Boolean) {
        webView.loadUrl(url)

        // A reload is queued only when no page is loading at the moment of the call; the URL is
        // then matched in onPageFinished.
        if (shouldReload && !isPageLoading) {
            shouldReloadLink = url
        }
    }

    override fun reload() {
        webView.reload()
    }
    /**
     * A negative step moves back in history and a positive step moves forward, by that many
     * entries.
     */
    override fun goBackOrForward(step: Int) {
        webView.goBackOrForward(step)
    }

    override fun setPageProgress(progressPercent: Int) {
        // Any exception from updating progressView is printed and swallowed, so a progress update
        // never propagates an error to its caller.
        try {
            progressView.progress = progressPercent
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onDestroyView() {
        // The presenter is detached first so it stops calling into views that are about to go. The
        // clipboard listener is then removed, because it calls requireContext-based code on each
        // clipboard change.
        presenter.detachView()
        webView.destroy()
        requireContext().removeClipboardChangedListener(clipboardListener)
        hideKeyboard()
        super.onDestroyView()
    }

    private fun showPageProgress(visible: Boolean) {
        // Errors are swallowed the same way as in setPageProgress, so WebView callbacks that call
        // this never throw.
        try {
            progressView.visibility = if (visible) View.VISIBLE else View.GONE
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
