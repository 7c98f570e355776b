/*
 * Shows artists in a single-column list with a context menu by giving MediaListFragment its
 * presenters, menu items, header, adapter and layout manager. Its Kodein module binds both
 * presenters as singletons. The presenter and contextPresenter properties are then resolved lazily
 * from that module through instance().
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MenuItem
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListFragment
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.music.tabs.artists.common.ArtistHolder
import com.jalmero.televzr_player.presentation.music.tabs.artists.contextMenu.ArtistContextMenuContract
import com.jalmero.televzr_player.presentation.music.tabs.artists.contextMenu.ArtistContextMenuHeaderHolder
import com.jalmero.televzr_player.presentation.music.tabs.artists.contextMenu.ArtistContextMenuPresenter
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class ArtistsFragment : MediaListFragment<PresentArtist, ArtistHolder, LinearLayoutManager>() {

    companion object {
        fun newInstance() = ArtistsFragment()
    }

    /**
     * Imports the parent's bindings before adding this tab's own; the module is named after this
     * class.
     */
    override fun diModule() = Kodein.Module(javaClass.name) {
        import(super.diModule())

        // Both arguments are resolved by type, matching the presenter's constructor: a Router
        // first, then an ArtistUseCase.
        bind<ArtistsContract.Presenter>() with singleton { ArtistsPresenter(instance(), instance()) }
        bind<ArtistContextMenuContract.Presenter>() with singleton {
            // The fourth argument is looked up by the tag "externalStoragePermissions", not by
            // type alone.
            ArtistContextMenuPresenter(instance(), instance(), instance(), instance("externalStoragePermissions"), instance())
        }
    }

    override val presenter: ArtistsContract.Presenter by instance()
    override val contextPresenter: ArtistContextMenuContract.Presenter by instance()

    /**
     * The menu shows entries in list order: EDIT_META, a DELIMITER, SHUFFLE, then
     * ADD_TO_PLAY_LIST.
     */
    override val contextMenuItems: List<MenuItem> =
        listOf(MenuItem.EDIT_META, MenuItem.DELIMITER, MenuItem.SHUFFLE, MenuItem.ADD_TO_PLAY_LIST)
    @LayoutRes
    override val contextHeader: Int = R.layout.list_item_artist_menu_header
    override val contextHeaderDrawer = ArtistContextMenuHeaderHolder()

    /**
     * Rows are ArtistHolder instances built from list_item_artist, and the fragment's disposables
     * are passed to the adapter.
     */
    override val adapter = MediaAdapter<PresentArtist, ArtistHolder>(ArtistHolder::class, R.layout.list_item_artist, disposables)

    /**
     * requireActivity() throws if the fragment is not attached, so this must run only while it is.
     */
    override fun createLayoutManager() = LinearLayoutManager(requireActivity())
}
