/*
 * Shows a media collection screen with five horizontal lists (clips, movies, TV shows, music and
 * in-progress downloads), each bound to a presenter data source through CollectionView.init with a
 * view-holder factory and a size callback. Every size callback records that its list has reported
 * in loadedMarker and sets or clears its bit in goneCollectionsMask, which drives the empty-state
 * placeholder and the tutorial prompt in setGoneCollectionsMask. The presenter is attached after
 * the lists are wired in onViewCreated and detached in onDestroyView. Download pause and resume
 * requests coming back from the presenter are forwarded to DownloadService.
 */
package com.jalmero.televzr_player.presentation.main.content.collection

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.collectionView.CollectionView
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.common.DownloadHolder
import com.jalmero.televzr_player.presentation.downloads.DownloadService
import com.jalmero.televzr_player.presentation.main.MainActivity
import com.jalmero.televzr_player.presentation.main.content.collection.common.music.MusicHolder
import com.jalmero.televzr_player.presentation.main.content.collection.common.video.ClipHolder
import com.jalmero.televzr_player.presentation.main.content.collection.common.video.movie.MovieHolder
import com.jalmero.televzr_player.presentation.main.content.collection.common.video.show.ShowHolder
import com.tbruyelle.rxpermissions2.RxPermissions

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

class CollectionFragment : BaseFragment(), CollectionContract.View {

    /**
     * Bitmask with one *_COLLECTION_MARKER bit set for each collection whose last reported size
     * was 0.
     */
    private var goneCollectionsMask = 0

    /**
     * Bitmask of the collections that have reported a size at least once; bits are only ever set
     * here, so once it equals ALL_COLLECTIONS_MARKER (31) it stays there for this fragment
     * instance.
     */
    private var loadedMarker = 0

    /**
     * Needs the fragment view to exist, since view!! throws otherwise. The tutorial is requested
     * on every call made after all five lists have reported, as long as at least one list is
     * non-empty. The add-button label is passed only when downloads is the sole non-empty list:
     * with mask 15 (everything but downloads empty), 15 or 16 gives 31 and the label is set; with
     * mask 14 (clips non-empty), 14 or 16 gives 30 and btn stays null.
     */
    private fun setGoneCollectionsMask(value: Int) {
        goneCollectionsMask = value
        view!!.findViewById<ConstraintLayout>(
            R.id.collection_placeholder
        ).visibility = if (value == ALL_COLLECTIONS_MARKER) View.VISIBLE else View.GONE
        if (loadedMarker == ALL_COLLECTIONS_MARKER &&
            value != ALL_COLLECTIONS_MARKER) {
            var btn: String? = null
            if (goneCollectionsMask or IN_PROGRESS_COLLECTION_MARKER == ALL_COLLECTIONS_MARKER)
                btn = resources.getString(R.string.add_button_here)
            (activity as MainActivity).tryToBeginMainTutorial(btn)

        }
    }

    /**
     * Resolved lazily from the Kodein container, so the first read of a presenter property (in
     * initView) triggers injection from the bindings in diModule.
     */
    private val presenter: CollectionContract.Presenter by instance()

    /**
     * The module is named after this class. RxPermissions is rebuilt on each request but always
     * bound to this fragment, while the presenter is created once per container with its nine
     * dependencies resolved from it. Any plain String dependency resolved here receives the
     * READ_EXTERNAL_STORAGE permission name.
     */
    override fun diModule(): Kodein.Module = Kodein.Module(javaClass.name) {
        bind<RxPermissions>() with provider {
            RxPermissions(this@CollectionFragment)
        }
        bind<CollectionContract.Presenter>() with singleton {
            CollectionPresenter(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance()
            )
        }
        bind<String>() with provider { Manifest.permission.READ_EXTERNAL_STORAGE }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_collection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setToolbarTitle("")
        (activity as MainActivity).setColor(R.color.colorGrayF7)
        // initView runs before attachView, so every CollectionView is already wired to its
        // presenter data source and size callback before the presenter gets the view.
        initView()
        presenter.attachView(this)
        view.findViewById<CardView>(R.id.btn_add).setOnClickListener {
            presenter.onAddVideoClick()
        }
    }

    private fun initView() {
        // Arguments are the item layout, the presenter data source, a factory that builds a holder
        // for each item view, a callback receiving the current item count, and this fragment
        // itself. The clip holder also gets the fragment's disposables.
        view!!.findViewById<CollectionView>(R.id.clips).init(
            R.layout.list_item_clip,
            presenter.clipData,
            { ClipHolder(it, { clip -> presenter.onClipClick(clip) }, disposables) },
            {
                // Set before setGoneCollectionsMask so its loaded check already counts this
                // collection.
                loadedMarker = loadedMarker or CLIPS_COLLECTION_MARKER
                // A count of zero hides the list and marks it as gone; any other count shows it
                // again and clears its bit, so the mask tracks the latest report rather than the
                // first.
                if (it == 0) {
                    view!!.findViewById<CollectionView>(R.id.clips).visibility = View.GONE
                    setGoneCollectionsMask(goneCollectionsMask or CLIPS_COLLECTION_MARKER)
                } else {
                    view!!.findViewById<CollectionView>(R.id.clips).visibility = View.VISIBLE
                    // Clearing a single bit: with mask 3 (clips and movies gone), 3 and inv(1)
                    // leaves 2, so only movies stays marked.
                    setGoneCollectionsMask(goneCollectionsMask and CLIPS_COLLECTION_MARKER.inv())
                }
            },
            this
        )
        view!!.findViewById<CollectionView>(R.id.clips).setTitleClick {
            presenter.onClipsTitleClick()
        }

        // Movies and shows share the list_item_movies layout but use different holders and click
        // handlers.
        view!!.findViewById<CollectionView>(R.id.movies).init(
            R.layout.list_item_movies,
            presenter.movieData,
            { MovieHolder(it, { movie -> presenter.onMovieClick(movie) }) },
            {
                loadedMarker = loadedMarker or MOVIES_COLLECTION_MARKER
                if (it == 0) {
                    view!!.findViewById<CollectionView>(R.id.movies).visibility = View.GONE
                    setGoneCollectionsMask(goneCollectionsMask or MOVIES_COLLECTION_MARKER)
                } else {
                    view!!.findViewById<CollectionView>(R.id.movies).visibility = View.VISIBLE
                    setGoneCollectionsMask(goneCollectionsMask and MOVIES_COLLECTION_MARKER.inv())

                }
            },
            this
        )
        view!!.findViewById<CollectionView>(R.id.movies).setTitleClick {
            presenter.onMoviesTitleClick()
        }
        view!!.findViewById<CollectionView>(R.id.shows).init(
            R.layout.list_item_movies,
            presenter.tvShowData,
            { ShowHolder(it, { tvShow -> presenter.onTVShowClick(tvShow) }) },
            {
                loadedMarker = loadedMarker or SHOWS_COLLECTION_MARKER
                if (it == 0) {
                    view!!.findViewById<CollectionView>(R.id.shows).visibility = View.GONE
                    setGoneCollectionsMask(goneCollectionsMask or SHOWS_COLLECTION_MARKER)
                } else {
                    view!!.findViewById<CollectionView>(R.id.shows).visibility = View.VISIBLE
                    setGoneCollectionsMask(goneCollectionsMask and SHOWS_COLLECTION_MARKER.inv())

                }
            },
            this
        )
        view!!.findViewById<CollectionView>(R.id.shows).setTitleClick {
            presenter.onShowsTitleClick()
        }
        view!!.findViewById<CollectionView>(R.id.musics).init(
            R.layout.list_item_music,
            presenter.musicData,
            { MusicHolder(it, { music -> presenter.onTrackClick(music) }) },
            {
                loadedMarker = loadedMarker or MUSIC_COLLECTION_MARKER
                if (it == 0) {
                    view!!.findViewById<CollectionView>(R.id.musics).visibility = View.GONE
                    setGoneCollectionsMask(goneCollectionsMask or MUSIC_COLLECTION_MARKER)
                } else {
                    view!!.findViewById<CollectionView>(R.id.musics).visibility = View.VISIBLE
                    setGoneCollectionsMask(goneCollectionsMask and MUSIC_COLLECTION_MARKER.inv())

                }
            },
            this
        )
        view!!.findViewById<CollectionView>(R.id.musics).setTitleClick {
            presenter.onMusicTitleClick()
        }
        // The download holder gets the whole presenter instead of a single click lambda.
        view!!.findViewById<CollectionView>(R.id.inProgress).init(
            R.layout.list_item_download,
            presenter.downloadsData,
            { DownloadHolder(it, presenter) },
            {
                loadedMarker = loadedMarker or IN_PROGRESS_COLLECTION_MARKER
                if (it == 0) {
                    view!!.findViewById<CollectionView>(R.id.inProgress).visibility = View.GONE
                    setGoneCollectionsMask(goneCollectionsMask or IN_PROGRESS_COLLECTION_MARKER)
                } else {
                    view!!.findViewById<CollectionView>(R.id.inProgress).visibility = View.VISIBLE
                    setGoneCollectionsMask(goneCollectionsMask and IN_PROGRESS_COLLECTION_MARKER.inv())

                }
            },
            this
        )
        view!!.findViewById<CollectionView>(R.id.inProgress).setTitleClick {
            presenter.onDownloadsTitleClick()
        }
    }

    /**
     * requireActivity throws if the fragment is not attached when the presenter calls this.
     */
    override fun resumeDownloading(name: String, url: String) {
        DownloadService.startDownloading(requireActivity(), url, name)
    }

    override fun pauseDownloading(id: Long, downloadId: Int) {
        DownloadService.pauseDownloading(requireActivity(), id, downloadId)
    }

    /**
     * The presenter is detached before the view is torn down, so it stops addressing this view
     * before the view goes away.
     */
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        /**
         * Each marker is a distinct power of two, so the five bits combine without overlap and
         * ALL_COLLECTIONS_MARKER equals 31.
         */
        private const val CLIPS_COLLECTION_MARKER = 1
        private const val MOVIES_COLLECTION_MARKER = 2
        private const val SHOWS_COLLECTION_MARKER = 4
        private const val MUSIC_COLLECTION_MARKER = 8
        private const val IN_PROGRESS_COLLECTION_MARKER = 16
        private const val ALL_COLLECTIONS_MARKER = CLIPS_COLLECTION_MARKER or
                MUSIC_COLLECTION_MARKER or
                MOVIES_COLLECTION_MARKER or
                SHOWS_COLLECTION_MARKER or
                IN_PROGRESS_COLLECTION_MARKER

        /**
         * Takes no arguments; every state field starts at zero in the new instance.
         */
        fun newInstance(): CollectionFragment {
            return CollectionFragment()
        }
    }
}
