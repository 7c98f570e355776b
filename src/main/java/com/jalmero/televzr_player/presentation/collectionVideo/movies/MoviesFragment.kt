/*
 * Shows movies in a two-column grid and sets up the shared media-list base with a movie context
 * menu. The base's DI module is extended with singleton bindings for the list presenter and the
 * context-menu presenter, which the by instance() delegates then resolve. The adapter and the menu
 * header holder both receive the fragment's disposables. Once the view exists, the host activity's
 * toolbar gets the movies title and colour.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase
import com.jalmero.televzr_player.presentation.base.ToolbarListener
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.collectionVideo.movies.common.MoviesHolder
import com.jalmero.televzr_player.presentation.collectionVideo.movies.contextMenu.MovieContextMenuContract
import com.jalmero.televzr_player.presentation.collectionVideo.movies.contextMenu.MovieContextMenuHeaderHolder
import com.jalmero.televzr_player.presentation.collectionVideo.movies.contextMenu.MovieContextMenuPresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MenuItem
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListFragment
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.tbruyelle.rxpermissions2.RxPermissions
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class MoviesFragment : MediaListFragment<PresentMovie,
        MoviesHolder,
        GridLayoutManager>() {

    companion object {
        fun newInstance(): MoviesFragment = MoviesFragment()
        /**
         * Number of grid columns passed to createLayoutManager.
         */
        private const val SPAN_COUNT: Int = 2
    }

    override val presenter: MoviesContract.Presenter by instance()
    override val contextPresenter: MovieContextMenuContract.Presenter by instance()

    /**
     * Order here is the menu's order; the DELIMITER entries split it into editing, playlist and
     * deletion groups.
     */
    override val contextMenuItems: List<MenuItem> = listOf(
        MenuItem.EDIT_META,
        MenuItem.DELIMITER,
        MenuItem.ADD_TO_PLAY_LIST,
        MenuItem.REMOVE_FROM_PLAY_LIST,
        MenuItem.DELIMITER,
        MenuItem.DELETE_FROM_PHONE
    )

    override val contextHeader: Int
        get() = R.layout.list_item_movie_menu_header

    /**
     * Draws the menu header into the contextHeader layout, sharing the fragment's disposables with
     * the adapter.
     */
    override val contextHeaderDrawer: MovieContextMenuHeaderHolder =
        MovieContextMenuHeaderHolder(disposables)

    override val adapter: MediaAdapter<PresentMovie, MoviesHolder> = MediaAdapter(
        MoviesHolder::class,
        R.layout.list_item_movies_big,
        disposables
    )

    /**
     * Importing super.diModule() keeps the base bindings, so this module only adds the two
     * presenters.
     */
    override fun diModule(): Kodein.Module = Kodein.Module(javaClass.name) {
        import(super.diModule())

        bind<MoviesContract.Presenter>() with singleton {
            // Both arguments are resolved by type: a MoviesContract.Router for navigation and a
            // MovieUseCase for data.
            MoviesPresenter(instance(), instance())
        }

        bind<MovieContextMenuContract.Presenter>() with singleton {
            // Arguments are resolved by type, except the fourth, which is looked up by its tag.
            MovieContextMenuPresenter(
                instance<MovieUseCase>(),
                instance<MovieContextMenuContract.Router>(),
                instance<RxPermissions>(),
                instance(tag = "externalStoragePermissions"),
                instance<PlayListUseCase>()
            )
        }
    }

    /**
     * Vertical, not reversed, so items fill two per row from the top.
     */
    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)
    }

    /**
     * Runs after the base setup; the host activity must implement ToolbarListener, otherwise the
     * cast throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as ToolbarListener).setTitle(getString(R.string.movies))
        (activity as ToolbarListener).setColor(R.color.colorGrayF7)
    }
}
