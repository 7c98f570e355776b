/*
 * Shows the detail screen for one genre. The genre id is read from the fragment's arguments and
 * handed to a genre presenter, which later calls updateItemState to fill the header's title and
 * count views. The genre's tracks are listed through a track adapter, with a track context menu.
 * Both presenters are Kodein singletons bound in diModule on top of the parent's module and
 * attached in onViewCreated. Subscriptions are collected in the inherited disposables.
 */
package com.jalmero.televzr_player.presentation.music.tabs.genre.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MenuItem
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.audio.PresentGenre
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaDetailFragment
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaType
import com.jalmero.televzr_player.presentation.music.tabs.tracks.common.TrackHolder
import com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu.TrackContextMenuContract
import com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu.TrackContextMenuHeaderHolder
import com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu.TrackContextMenuPresenter
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper

import io.reactivex.rxkotlin.addTo

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class GenreDetailFragment : MediaDetailFragment<PresentGenre, PresentAudio>(MediaType.GENRE),
        GenreDetailContract.View {

    companion object {
        const val KEY_GENRE_ID = "genreId"

        /**
         * Creates the fragment with the genre id stored in its arguments bundle, which
         * onViewCreated reads back under KEY_GENRE_ID.
         */
        fun newInstance(genreId: Long): GenreDetailFragment {
            val fragment = GenreDetailFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_GENRE_ID, genreId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val presenter: GenreDetailContract.Presenter by instance()
    override val contextPresenter: TrackContextMenuContract.Presenter by instance()

    override
    /**
     * The menu shows items in this order, and the two DELIMITER entries split it into three
     * groups: editing, playlist and navigation actions, then deletion.
     */
    val contextMenuItems: List<MenuItem> = listOf(
            MenuItem.EDIT_META,
            MenuItem.DELIMITER,
            MenuItem.ADD_TO_PLAY_LIST,
            MenuItem.REMOVE_FROM_PLAY_LIST,
            MenuItem.GO_TO_ALBUM,
            MenuItem.GO_TO_ARTIST,
            MenuItem.DELIMITER,
            MenuItem.DELETE_FROM_PHONE)
    override val contextHeader: Int = R.layout.list_item_trak_menu_header
    override val contextHeaderDrawer: TrackContextMenuHeaderHolder = TrackContextMenuHeaderHolder()

    override
    /**
     * Built while the fragment is being constructed, so it takes the disposables container the
     * parent has already set up.
     */
    val adapter: MediaAdapter<PresentAudio, TrackHolder> =
            MediaAdapter<PresentAudio, TrackHolder>(TrackHolder::class, R.layout.list_item_track, disposables)

    override fun diModule(): Kodein.Module {
        // The parent's bindings are imported first, and then the two presenters are added. Each
        // instance() argument is resolved from the container, and the context presenter's fourth
        // dependency is looked up by the tag "externalStoragePermissions".
        return Kodein.Module(false) {
            import(super.diModule())

            bind<GenreDetailContract.Presenter>() with singleton {
                GenreDetailPresenter(instance(), instance())
            }
            bind<TrackContextMenuContract.Presenter>() with singleton {
                TrackContextMenuPresenter(instance(), instance(), instance(), instance("externalStoragePermissions"),
                        instance())
            }
        }
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the fragment was created without arguments, as newInstance is what sets
        // them. If the key is absent, the presenter receives -1.
        presenter.attachView(this, arguments!!.getLong(KEY_GENRE_ID, -1L))
        contextPresenter.attachView(this)

        subscribeToUpdateCurrentFile()
    }

    override
    fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    private
    fun subscribeToUpdateCurrentFile() {
        PlaylistHelper
                .onCurrentPlayItemChanged
                .subscribe {  }
                .addTo(disposables)
    }

    override
    fun updateItemState(item: PresentGenre) {
        // requireView throws when there is no view, so this must only be called between
        // onViewCreated and onDestroyView, which is the window in which the genre presenter is
        // attached.
        requireView().findViewById<TextView>(R.id.title).text = item.name

        requireView().findViewById<TextView>(R.id.albumCount)
                .text = item.artistCount.toString()

        requireView().findViewById<TextView>(R.id.trackCount)
                .text = item.trackCount.toString()
    }
}
