/*
 * Shows one album's header (title, artist and year, cover art) above its track list, with a track
 * context menu. newInstance puts the album id into the arguments. onViewCreated reads that id and
 * attaches the album presenter and the context-menu presenter, both bound in a Kodein module that
 * extends the parent's. The album presenter is detached in onDestroyView. The adapter and the
 * playlist subscription share the parent's disposables.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MenuItem
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaDetailFragment
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaType
import com.jalmero.televzr_player.presentation.music.tabs.albums.detail.common.AlbumDetailHolder
import com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu.TrackContextMenuContract
import com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu.TrackContextMenuHeaderHolder
import com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu.TrackContextMenuPresenter
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper

import io.reactivex.rxkotlin.addTo

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class AlbumDetailFragment: MediaDetailFragment<PresentAlbum, PresentAudio>(MediaType.ALBUM), AlbumDetailContract.View {

    /**
     * Resolved lazily through Kodein from the singleton bound in diModule, so it is first built
     * when onViewCreated touches it.
     */
    override val presenter: AlbumDetailContract.Presenter by instance()
    override val contextPresenter: TrackContextMenuContract.Presenter by instance()
    /**
     * Menu entries appear in list order, and each DELIMITER splits them into groups.
     */
    override val contextMenuItems = listOf(MenuItem.EDIT_META,
            MenuItem.DELIMITER, MenuItem.ADD_TO_PLAY_LIST, MenuItem.REMOVE_FROM_PLAY_LIST,
            MenuItem.GO_TO_ALBUM, MenuItem.GO_TO_ARTIST,
            MenuItem.DELIMITER, MenuItem.DELETE_FROM_PHONE)
    override val contextHeader = R.layout.list_item_trak_menu_header
    override val contextHeaderDrawer = TrackContextMenuHeaderHolder()
    /**
     * The adapter is handed the fragment's disposables, so its holders register their
     * subscriptions in the same container.
     */
    override val adapter = MediaAdapter<PresentAudio, AlbumDetailHolder>(
            AlbumDetailHolder::class,
            R.layout.list_item_album_track,
            disposables)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = super.onViewCreated(view, savedInstanceState).also {
        // A missing key yields -1; only null arguments throw. For example, newInstance(42) gives
        // albumId 42.
        val albumId = arguments?.getLong(KEY_ALBUM_ID, -1L) ?: throw NullPointerException()
        presenter.attachView(this, albumId)
        contextPresenter.attachView(this)
        subscribeToUpdateCurrentFile()
    }

    /**
     * The presenter is detached before the parent destroys the view, so it stops sending updates
     * to a view that is going away.
     */
    override fun onDestroyView() = presenter.detachView().also { super.onDestroyView() }



    /**
     * With allowSilentOverride false, a binding here that repeats a type from the imported parent
     * module throws instead of replacing it.
     */
    override fun diModule() = Kodein.Module(allowSilentOverride = false) {
        import(super.diModule())

        bind<AlbumDetailContract.Presenter>() with singleton {
            AlbumDetailPresenter(instance(), instance())
        }

        bind<TrackContextMenuContract.Presenter>() with singleton {
            TrackContextMenuPresenter(
                    instance(),
                    instance(),
                    instance(),
                    instance("externalStoragePermissions"),
                    instance())
        }
    }




    /**
     * Added to disposables so it ends when they are cleared.
     */
    private fun subscribeToUpdateCurrentFile() {
        PlaylistHelper.onCurrentPlayItemChanged
                .subscribe {
                    // changes of the current item are not handled here
                }
                .addTo(disposables)
    }

    /**
     * view!! throws if this is called while the fragment has no view. The subtitle joins artist
     * and year, such as "Artist / 1999".
     */
    override fun updateItemState(item: PresentAlbum) {
        view!!.findViewById<TextView>(R.id.title).text = item.title
        view!!.findViewById<TextView>(R.id.artist).text  = item.artistName + " / " + item.year

        view!!.findViewById<AppCompatImageView>(R.id.image).setAlbumArtOrDefault(
            item.imageSource
        )
    }

    override fun startPlay(contentItem: PresentAudio) {

    }

    companion object {
        const val KEY_ALBUM_ID = "albumId"
        const val KEY_SHUFFLED = "KEY_SHUFFLED"
        fun newInstance(albumId: Long) = AlbumDetailFragment().apply {
            arguments = Bundle().apply {
                putLong(KEY_ALBUM_ID, albumId)
            }
        }
    }
}
