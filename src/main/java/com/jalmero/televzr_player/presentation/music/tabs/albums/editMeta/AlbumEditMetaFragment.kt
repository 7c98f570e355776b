/*
 * Shows the album metadata editor. It binds the album presenter through Kodein, forwards each text
 * edit and each chosen cover path into the presenter's fields, and fills the form from a
 * PresentAlbum whenever redrawItemState is called. The album id travels in the fragment arguments:
 * newInstance sets it, and initView reads it when attaching to the presenter. The listeners are
 * registered before attachView, so edits already have a presenter to write to.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums.editMeta

import android.os.Bundle
import android.view.View

import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.glide.loadImageFromFile
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaFragment
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.music.R

import java.io.File

import kotlinx.android.synthetic.main.fragment_edit_meta_album.view.*

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

class AlbumEditMetaFragment : EditMetaFragment<PresentAlbum, AlbumEditMetaContract.View,
        AlbumEditMetaContract.Presenter>(), AlbumEditMetaContract.View {

    override val resId = R.layout.fragment_edit_meta_album

    override val presenter: AlbumEditMetaContract.Presenter by instance()

    /**
     * Each request yields a new AlbumEditMetaPresenter, built from two dependencies that the
     * container resolves.
     */
    override fun diModule(): Kodein.Module = Kodein.Module(init = {
        bind<AlbumEditMetaContract.Presenter>() with provider {
            AlbumEditMetaPresenter(instance(), instance())
        }
    })

    override fun progressView(): View = view!!.progress

    override fun initView() {
        view!!.etAlbum.setOnTextChanged {
            presenter.albumName = it
        }

        view!!.etArtist.setOnTextChanged {
            presenter.artistName = it
        }

        view!!.etGenre.setOnTextChanged {
            presenter.genreName = it
        }

        view!!.etYear.setOnTextChanged {
            presenter.year = it
        }

        view!!.btnFindCover.setOnClickListener {
            choiceImage()
        }

        view!!.btnAddCover.setOnClickListener {
            choiceImage()
        }

        view!!.findIcon.setOnClickListener {
            choiceImage()
        }

        // A missing id argument falls back to -1L, but newInstance always stores one.
        presenter.attachView(this, arguments!!.getLong(KEY_ALBUM_ID, -1L))
    }

    override fun redrawItemState(item: PresentAlbum) {
        view!!.title.text = item.title
        view!!.etAlbum.setText(item.title)
        view!!.etArtist.setText(item.artistName)
        // Genre is cleared rather than taken from the item, and the artist and album labels are
        // blanked.
        view!!.etGenre.setText("")
        // Year is shown as decimal text, so 1999 becomes "1999", which matches the String type of
        // presenter.year.
        view!!.etYear.setText(item.year.toString())

        view!!.artist.text = ""
        view!!.album.text = ""

        // Keep a cover the user has already picked
        if (presenter.albumArt.isEmpty())
            view!!.image.setAlbumArtOrDefault(item.imageSource)
    }

    override fun onImageSelected(path: String) {
        // The path is stored before the preview loads, so a later redraw keeps this cover;
        // bg_empty_track is the fallback drawable for the load.
        presenter.albumArt = path
        val file = File(path)
        view!!.image.loadImageFromFile(
            requireContext(),
            file,
            R.drawable.bg_empty_track
        )
    }

    companion object {
        private const val KEY_ALBUM_ID = "KEY_ALBUM_ID"

        fun newInstance(id: Long): AlbumEditMetaFragment =
            AlbumEditMetaFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_ALBUM_ID, id)
                }
            }
    }
}
