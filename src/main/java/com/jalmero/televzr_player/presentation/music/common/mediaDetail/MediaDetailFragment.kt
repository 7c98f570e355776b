/*
 * Drives a shared detail screen for an album, artist or genre. It sets up the header and list
 * layout from the media type, and sends row clicks, toolbar shuffle items and the play and shuffle
 * buttons to the presenter. The presenter answers through the View methods: it swaps icons for
 * play and shuffle state and hands over LiveData streams. Those streams feed the subclass's
 * updateItemState, the adapter's data, or a callback to the presenter when the current playlist
 * changes.
 */
package com.jalmero.televzr_player.presentation.music.common.mediaDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalmero.playerview.common.PlayedState
import com.jalmero.playerview.common.gone
import com.jalmero.playerview.common.invisible
import com.jalmero.playerview.common.visible
import com.jalmero.televzr_player.extensions.heightToWidth
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextMenuFragment
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaHolder
import com.jalmero.televzr_player.presentation.models.PresentPlayList
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable

import org.kodein.di.Kodein

/**
 * T is the item shown in the header and D is the row type the adapter lists. mediaType is fixed at
 * construction and picks both the header setup and the list layout.
 */
abstract class MediaDetailFragment<T, D : Cloneable<D>>(private val mediaType: MediaType) :
    MediaContextMenuFragment<D>(),
    MediaDetailContract.View<T, D> {

    /**
     * Adds no bindings of its own and imports the parent module with overriding disallowed.
     */
    override fun diModule(): Kodein.Module =
        Kodein.Module(allowSilentOverride = false) {
            import(super.diModule(), allowOverride = false)
        }

    companion object {
        /**
         * Column count of the grid used only for artists.
         */
        private const val SPAN_COUNT = 2
    }

    /**
     * The adapter and presenter must be usable by onViewCreated, which reads both before any data
     * arrives.
     */
    abstract val adapter: MediaAdapter<D, out MediaHolder<D>>
    abstract val presenter: MediaDetailContract.Presenter<T, D>
    /**
     * Called with each value emitted by the LiveData passed to observeItem.
     */
    abstract fun updateItemState(item: T)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_media_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A row tap goes to this screen's presenter, while the row's more button goes to the
        // context-menu presenter from the base class.
        adapter.onClick = presenter::onItemClick
        adapter.onMoreClick = contextPresenter::onItemClick
        // Albums hide both count rows. Artists and genres show them and make the artist line
        // invisible, so it keeps its space.
        when (mediaType) {
            MediaType.ALBUM -> {
                requireView().findViewById<AppCompatImageView>(R.id.albumIcon).gone()
                requireView().findViewById<TextView>(R.id.albumCount).gone()
                requireView().findViewById<AppCompatImageView>(R.id.trackIcon).gone()
                requireView().findViewById<TextView>(R.id.trackCount).gone()
                // Album and genre call heightToWidth on the collapsing toolbar; artist does not.
                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).heightToWidth()
            }
            MediaType.ARTIST -> {
                requireView().findViewById<AppCompatImageView>(R.id.albumIcon).visible()
                requireView().findViewById<TextView>(R.id.albumCount).visible()
                requireView().findViewById<AppCompatImageView>(R.id.trackIcon).visible()
                requireView().findViewById<TextView>(R.id.trackCount).visible()
                requireView().findViewById<TextView>(R.id.artist).invisible()
            }
            MediaType.GENRE -> {
                requireView().findViewById<AppCompatImageView>(R.id.albumIcon).visible()
                // A genre counts artists, not albums, in that place.
                requireView().findViewById<AppCompatImageView>(R.id.albumIcon).setImageResource(R.drawable.ic_artist)
                requireView().findViewById<TextView>(R.id.albumCount).visible()
                requireView().findViewById<AppCompatImageView>(R.id.trackIcon).visible()
                requireView().findViewById<TextView>(R.id.trackCount).visible()
                requireView().findViewById<TextView>(R.id.artist).invisible()
                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).heightToWidth()
            }
        }
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp)
        toolbar.inflateMenu(R.menu.media_menu)
        // Both shuffle items call the same toggle; the update methods below keep only one of them
        // visible at a time.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.aShuffleOn -> presenter.onShuffleModeClicked()
                R.id.aShuffleOff -> presenter.onShuffleModeClicked()
                else -> {}
            }
            false
        }

        // Navigation icon acts like the system back action of the hosting activity.
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        val itemsList: RecyclerView = requireView().findViewById(R.id.itemsList)

        // Artists get a two-column grid; albums, genres and anything else get a single vertical
        // list.
        val manager: RecyclerView.LayoutManager = when (mediaType) {
            MediaType.ARTIST -> GridLayoutManager(itemsList.context, SPAN_COUNT)
            MediaType.ALBUM -> LinearLayoutManager(itemsList.context)
            MediaType.GENRE -> LinearLayoutManager(itemsList.context)
            else -> LinearLayoutManager(itemsList.context)
        }
        itemsList.layoutManager = manager
        itemsList.adapter = adapter

        // Clicking only asks the presenter to play; the icon changes later, when the presenter
        // calls handlePlayedState.
        requireView().findViewById<FloatingActionButton>(R.id.btnPlay).setOnClickListener {
            presenter.onPlayClicked()
        }
        requireView().findViewById<FloatingActionButton>(R.id.btnShuffle).setOnClickListener {
            presenter.onShuffleModeClicked()
        }
    }

    /**
     * RESUMED shows a pause icon and PAUSED a play icon; any other state leaves the current icon
     * unchanged.
     */
    override fun handlePlayedState(state: PlayedState) {
        when (state) {
            PlayedState.RESUMED -> {
                requireView().findViewById<FloatingActionButton>(R.id.btnPlay)
                    .setImageResource(R.drawable.ic_pause_white)
            }
            PlayedState.PAUSED -> {
                requireView().findViewById<FloatingActionButton>(R.id.btnPlay)
                    .setImageResource(R.drawable.ic_play_arrow_white)
            }
            else -> {
            }
        }
    }

    /**
     * Needs the menu inflated in onViewCreated, since findItem is dereferenced directly. With
     * shuffle on, the button turns blue and only the aShuffleOff item shows.
     */
    override fun updateShuffleOnState() {
        requireView().findViewById<FloatingActionButton>(R.id.btnShuffle)
            .setImageDrawable(ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_shuffle_blue
            ))
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.aShuffleOff)
            .isVisible = true
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.aShuffleOn)
            .isVisible = false
    }

    /**
     * Mirror of updateShuffleOnState: plain shuffle icon, and only aShuffleOn stays visible.
     */
    override fun updateShuffleOffState() {
        requireView().findViewById<FloatingActionButton>(R.id.btnShuffle)
            .setImageDrawable(ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_shuffle_media
            ))
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.aShuffleOff)
            .isVisible = false

        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.aShuffleOn)
            .isVisible = true
    }

    /**
     * The observer is bound to the fragment itself as lifecycle owner, and every emission goes to
     * updateItemState.
     */
    override fun observeItem(item: LiveData<T>) {
        item.observe(this, Observer(::updateItemState))
    }

    /**
     * Each emitted list replaces the adapter's whole data set.
     */
    override fun observeItemDetails(itemDetails: LiveData<List<D>>) {
        itemDetails.observe(this, Observer {
            adapter.setData(it)
        })
    }

    /**
     * The emitted playlist is ignored; the presenter is only told that it changed and works out
     * the rest itself.
     */
    override fun observeCurrentPlayList(playList: LiveData<PresentPlayList>) {
        playList.observe(this, Observer {
            presenter.onCurrentPlayListChanged()
        })
    }
}
