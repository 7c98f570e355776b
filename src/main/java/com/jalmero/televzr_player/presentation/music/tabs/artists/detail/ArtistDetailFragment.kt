/*
 * Shows one artist's detail screen: a header with the artist's name, album and track counts and
 * photo, above a list of that artist's albums. The artist id travels in the arguments Bundle and
 * is handed to the presenter once the view exists. The presenter then pushes the artist back
 * through updateItemState. Albums in the list get a context menu driven by a separate presenter.
 * Both presenters are singletons bound in this fragment's Kodein module, which extends the
 * parent's module.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.jalmero.televzr_player.glide.loadImageFromFile
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MenuItem
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaDetailFragment
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaType
import com.jalmero.televzr_player.presentation.music.tabs.albums.common.AlbumHolder
import com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu.AlbumContextMenuContract
import com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu.AlbumContextMenuHeaderHolder
import com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu.AlbumContextMenuPresenter
import java.io.File
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class ArtistDetailFragment : MediaDetailFragment<PresentArtist, PresentAlbum>(MediaType.ARTIST), ArtistDetailContract.View {

    companion object {

        private const val KEY_ARTIST_ID = "KEY_ARTIST_ID"

        private const val KEY_SHUFFLED = "KEY_SHUFFLED"

        /**
         * Use these factories rather than the constructor, because onViewCreated requires non-null
         * arguments.
         */
        fun newInstance(artistId: Long) = ArtistDetailFragment().apply {
            arguments = Bundle().apply {
                putLong(KEY_ARTIST_ID, artistId)
            }
        }

        fun newInstance(artistId: Long, shuffled: Boolean) = ArtistDetailFragment().apply {
            arguments = Bundle().apply {
                putLong(KEY_ARTIST_ID, artistId)
                putBoolean(KEY_SHUFFLED, shuffled)
            }
        }

    }

    override val contextMenuItems = listOf(
            MenuItem.EDIT_META, MenuItem.DELIMITER, MenuItem.SHUFFLE, MenuItem.ADD_TO_PLAY_LIST,
            MenuItem.REMOVE_FROM_PLAY_LIST, MenuItem.GO_TO_ARTIST, MenuItem.DELIMITER,
            MenuItem.DELETE_FROM_PHONE)

    override val contextHeader: Int = R.layout.list_item_album_menu_header

    override val contextHeaderDrawer = AlbumContextMenuHeaderHolder()

    override val adapter = MediaAdapter<PresentAlbum, AlbumHolder>(AlbumHolder::class,
            R.layout.list_item_album, disposables)

    override val presenter: ArtistDetailContract.Presenter by instance()

    override val contextPresenter: AlbumContextMenuContract.Presenter by instance()

    /**
     * With allowSilentOverride set to false, a binding here that repeats one from the imported
     * parent module fails when the container is built, instead of silently replacing it.
     */
    override fun diModule() = Kodein.Module(allowSilentOverride = false) {
        import(super.diModule())
        bind<ArtistDetailContract.Presenter>() with singleton {
            ArtistDetailPresenter(instance(), instance(), instance())
        }
        bind<AlbumContextMenuContract.Presenter>() with singleton {
            // The tagged instance must be bound under exactly this tag somewhere in the imported
            // modules.
            AlbumContextMenuPresenter(instance(), instance(),
                    instance(), instance("externalStoragePermissions"), instance(), instance())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super so the views exist first. A Bundle without the id yields -1, and a
        // missing Bundle throws.
        presenter.attachView(this, arguments!!.getLong(KEY_ARTIST_ID, -1))
        contextPresenter.attachView(this)
    }

    override fun onDestroyView() {
        // The presenter is detached before super so it cannot push updates into a view that is
        // being torn down.
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * The presenter calls this method. Each call looks the views up again by id, and view!! throws
     * if the view has already been destroyed.
     */
    override fun updateItemState(item: PresentArtist) {
        view!!.findViewById<TextView>(R.id.title).text = item.name
        view!!.findViewById<TextView>(R.id.albumCount).text = "${item.albumCount}"
        view!!.findViewById<TextView>(R.id.trackCount).text = "${item.trackCount}"
        // An empty photo path means there is no picture file, so the placeholder drawable is shown
        // instead of a file load.
        if (item.photo.isNotEmpty()) {
            view!!.findViewById<AppCompatImageView>(R.id.image).loadImageFromFile(context!!, File(item.photo))
        } else {
            view!!.findViewById<AppCompatImageView>(R.id.image).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.bg_empty_track))
        }
    }

}
