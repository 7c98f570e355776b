/*
 * Shows albums in a two-column vertical grid by filling in the hooks of MediaListFragment. Its
 * Kodein module extends the parent's module with singleton bindings for the list presenter and the
 * album context-menu presenter. The presenter and contextPresenter properties then fetch these
 * bindings from Kodein. The adapter, menu entries, header layout and header holder configure the
 * rest of the list and context-menu behavior.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums

import androidx.recyclerview.widget.GridLayoutManager
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MenuItem
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListFragment
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.music.tabs.albums.common.AlbumHolder
import com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu.AlbumContextMenuContract
import com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu.AlbumContextMenuHeaderHolder
import com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu.AlbumContextMenuPresenter
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class AlbumsFragment :
    MediaListFragment<PresentAlbum, AlbumHolder, GridLayoutManager>() {

    /**
     * Importing super.diModule() first makes the parent's bindings part of this module, so the
     * instance() calls below can draw on them.
     */
    override fun diModule(): Kodein.Module = Kodein.Module(javaClass.name) {
        import(super.diModule())
        bind<AlbumsContract.Presenter>() with singleton {
            AlbumsPresenter(
                router = instance(),
                albumUseCase = instance()
            )
        }

        // Here permissions resolves the binding registered under the tag
        // "externalStoragePermissions", not an untagged binding of the same type.
        bind<AlbumContextMenuContract.Presenter>() with singleton {
            AlbumContextMenuPresenter(
                albumUseCase = instance(),
                router = instance(),
                rxPermissions = instance(),
                permissions = instance(tag = "externalStoragePermissions"),
                playListUseCase = instance(),
                audioUseCase = instance()
            )
        }
    }

    /**
     * Kodein resolves this lazily on first access and returns the singleton bound in diModule.
     */
    override val presenter: AlbumsContract.Presenter by instance()

    override val contextPresenter: AlbumContextMenuContract.Presenter by instance()

    /**
     * The adapter is built when the fragment is constructed, and its rows use AlbumHolder with the
     * list_item_album layout. The fragment's disposables are passed in.
     */
    override val adapter: MediaAdapter<PresentAlbum, AlbumHolder> =
        MediaAdapter(
            holderCls = AlbumHolder::class,
            resId = R.layout.list_item_album,
            disposable = disposables
        )

    /**
     * The two DELIMITER entries sit between the edit entry, the shuffle, playlist and artist
     * group, and the delete entry.
     */
    override val contextMenuItems: List<MenuItem> = listOf(
        MenuItem.EDIT_META,
        MenuItem.DELIMITER,
        MenuItem.SHUFFLE,
        MenuItem.ADD_TO_PLAY_LIST,
        MenuItem.REMOVE_FROM_PLAY_LIST,
        MenuItem.GO_TO_ARTIST,
        MenuItem.DELIMITER,
        MenuItem.DELETE_FROM_PHONE
    )

    override val contextHeader: Int = R.layout.list_item_album_menu_header

    override val contextHeaderDrawer: AlbumContextMenuHeaderHolder = AlbumContextMenuHeaderHolder()

    /**
     * requireActivity() throws if the fragment is not attached to an activity. With SPAN_COUNT at
     * 2, five albums fill three rows.
     */
    override fun createLayoutManager(): GridLayoutManager = GridLayoutManager(
        requireActivity(),
        SPAN_COUNT,
        GridLayoutManager.VERTICAL,
        false
    )

    companion object {
        private const val SPAN_COUNT = 2
        fun newInstance(): AlbumsFragment = AlbumsFragment()
    }
}
