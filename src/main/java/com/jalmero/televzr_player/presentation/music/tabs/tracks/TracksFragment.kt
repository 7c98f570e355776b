/*
 * Shows audio tracks as a vertical list with a per-track context menu by filling in what
 * MediaListFragment leaves abstract: menu entries, header layout and drawer, adapter, layout
 * manager and two presenters. Both presenters are resolved from Kodein through the module that
 * diModule builds on top of the superclass module.
 */
package com.jalmero.televzr_player.presentation.music.tabs.tracks

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MenuItem
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListFragment
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.music.tabs.tracks.common.TrackHolder
import com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu.TrackContextMenuContract
import com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu.TrackContextMenuHeaderHolder
import com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu.TrackContextMenuPresenter

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class TracksFragment : MediaListFragment<PresentAudio, TrackHolder, LinearLayoutManager>() {
    companion object {
        fun newInstance(): TracksFragment = TracksFragment()
    }

    /**
     * Two DELIMITER entries split the entries into three groups: metadata editing, playlist and
     * navigation actions, and deletion.
     */
    override val contextMenuItems: List<MenuItem> = listOf(
        MenuItem.EDIT_META,
        MenuItem.DELIMITER,
        MenuItem.ADD_TO_PLAY_LIST,
        MenuItem.REMOVE_FROM_PLAY_LIST,
        MenuItem.GO_TO_ALBUM,
        MenuItem.GO_TO_ARTIST,
        MenuItem.DELIMITER,
        MenuItem.DELETE_FROM_PHONE
    )
    override val contextHeader: Int = R.layout.list_item_trak_menu_header
    override val contextHeaderDrawer: TrackContextMenuHeaderHolder = TrackContextMenuHeaderHolder()
    /**
     * The adapter builds TrackHolder rows from list_item_track and receives the fragment's
     * disposables container.
     */
    override val adapter = MediaAdapter<PresentAudio, TrackHolder>(
        holderCls = TrackHolder::class,
        resId = R.layout.list_item_track,
        disposable = disposables
    )
    /**
     * Kodein's instance() delegate resolves lazily on first access, so the presenter cannot be
     * read before the DI container is ready.
     */
    override val presenter: TracksContract.Presenter by instance()
    override val contextPresenter: TrackContextMenuContract.Presenter by instance()
    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(requireActivity())

    /**
     * With allowSilentOverride false, binding a type the imported super module already binds
     * throws, so neither presenter type may be bound there.
     */
    override fun diModule() = Kodein.Module(name = javaClass.name, allowSilentOverride = false) {
        import(super.diModule())
        // A singleton binding gives one presenter per container, reused on every access.
        bind<TracksContract.Presenter>() with singleton {
            TracksPresenter(
                router = instance(),
                audioUseCase = instance(),
                rxPermission = instance(),
                playListUseCase = instance()
            )
        }
        // Permissions are looked up by the "externalStoragePermissions" tag, so a binding under
        // that tag must be reachable from the imported module.
        bind<TrackContextMenuContract.Presenter>() with singleton {
            TrackContextMenuPresenter(
                audioUseCase = instance(),
                router = instance(),
                rxPermissions = instance(),
                permissions = instance(tag = "externalStoragePermissions"),
                playListUseCase = instance()
            )
        }
    }
}
