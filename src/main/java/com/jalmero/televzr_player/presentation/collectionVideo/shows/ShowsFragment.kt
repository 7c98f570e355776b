/*
 * Displays the TV-show collection as a two-column vertical grid, built on the generic media-list
 * fragment, which supplies the list, adapter and context-menu machinery. Its Kodein module imports
 * the parent module and binds the list and context-menu presenters as singletons, and the
 * delegated presenter properties resolve from those bindings. After the view is created, it sets
 * the host toolbar's title and colour.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.jalmero.televzr_player.presentation.base.ToolbarListener
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.collectionVideo.shows.common.ShowsHolder
import com.jalmero.televzr_player.presentation.collectionVideo.shows.contextMenu.ShowContextMenuContract
import com.jalmero.televzr_player.presentation.collectionVideo.shows.contextMenu.ShowContextMenuHeaderHolder
import com.jalmero.televzr_player.presentation.collectionVideo.shows.contextMenu.ShowContextMenuPresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MenuItem
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListFragment
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import org.kodein.di.Kodein
import org.kodein.di.generic.*

class ShowsFragment : MediaListFragment<PresentTVShow, ShowsHolder, GridLayoutManager>() {

    companion object {
        /**
         * Number of grid columns, so each row holds two shows.
         */
        private const val SPAN_COUNT = 2

        fun newInstance(): ShowsFragment = ShowsFragment()
    }

    override val presenter: ShowsContract.Presenter by instance()

    override val contextPresenter: ShowContextMenuContract.Presenter by instance()
    // The DELIMITER entries split the menu into edit, playlist and delete-from-phone groups.
    override val contextMenuItems: List<MenuItem> = listOf(
        MenuItem.EDIT_META,
        MenuItem.DELIMITER,
        MenuItem.ADD_TO_PLAY_LIST,
        MenuItem.REMOVE_FROM_PLAY_LIST,
        MenuItem.DELIMITER,
        MenuItem.DELETE_FROM_PHONE
    )
    override val contextHeader: Int
        get() = R.layout.list_item_show_menu_header
    // Receives the fragment's disposables, as the adapter below does, so both register their
    // subscriptions in the same container.
    override val contextHeaderDrawer: ShowContextMenuHeaderHolder = ShowContextMenuHeaderHolder(disposables)

    override val adapter = MediaAdapter<PresentTVShow, ShowsHolder>(
        holderCls = ShowsHolder::class,
        resId = R.layout.list_item_movies_big,
        disposable = disposables
    )

    // The module is named after the class, and it imports the parent module so that the presenters
    // built here can resolve the parent's bindings.
    override fun diModule() = Kodein.Module(name = javaClass.name) {
        import(super.diModule())

        // One ShowsPresenter per container; its router and ShowUseCase are resolved by type from
        // existing bindings.
        bind<ShowsContract.Presenter>() with singleton {
            ShowsPresenter(instance(), instance())
        }
        // The fourth argument comes from the binding tagged externalStoragePermissions, and the
        // other four are resolved by type alone.
        bind<ShowContextMenuContract.Presenter>() with singleton {
            ShowContextMenuPresenter(
                instance(),
                instance(),
                instance(),
                instance("externalStoragePermissions"),
                instance()
            )
        }
    }

    // Each item sits in one of SPAN_COUNT columns, and items are laid out top to bottom, not
    // reversed.
    override fun createLayoutManager(): GridLayoutManager =
        GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both casts throw ClassCastException if the host activity does not implement
        // ToolbarListener.
        super.onViewCreated(view, savedInstanceState)

        (activity as ToolbarListener).setTitle(getString(R.string.shows))
        (activity as ToolbarListener).setColor(R.color.colorGrayF7)
    }
}
