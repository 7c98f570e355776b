/*
 * Shows an edit screen for one artist. newInstance stores the artist id in the arguments, and
 * initView wires the name field and cover button to the presenter, then attaches the view with
 * that id. The presenter then renders the artist through redrawItemState. Edits go straight into
 * the presenter's artistName and artistArt, so the presenter keeps the pending state.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.editMeta

import android.os.Bundle
import android.view.View

import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.glide.loadImageFromFile
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaFragment
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.music.R

import java.io.File

import kotlinx.android.synthetic.main.fragment_edit_meta_artist.view.*

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

class ArtistEditMetaFragment :
    EditMetaFragment<PresentArtist,
            ArtistEditMetaContract.View,
            ArtistEditMetaContract.Presenter>(),
    ArtistEditMetaContract.View {

    override fun diModule(): Kodein.Module =
        Kodein.Module(allowSilentOverride = false) {
            // A provider binding builds a new presenter for each lookup, and the lazy `by
            // instance()` property below resolves it once on first access.
            bind<ArtistEditMetaContract.Presenter>() with provider {
                ArtistEditMetaPresenter(
                    instance(),
                    instance()
                )
            }
        }

    override val presenter: ArtistEditMetaContract.Presenter by instance()
    override fun progressView(): View = view!!.progress
    override val resId: Int = R.layout.fragment_edit_meta_artist

    override fun initView() {
        view!!.etArtistName.setOnTextChanged { presenter.artistName = it }
        view!!.btnAddCover.setOnClickListener { choiceImage() }
        // Listeners are set before attaching so that edits are forwarded from the start. A missing
        // id arrives as -1, and a null arguments bundle throws.
        presenter.attachView(this, arguments!!.getLong(KEY_ARTIST_ID, -1))
    }

    override fun redrawItemState(item: PresentArtist) {
        view!!.title.text = item.name
        view!!.etArtistName.setText(item.name)
        // Once the user has picked an image, artistArt is no longer empty, so a later redraw keeps
        // the chosen cover instead of restoring the stored photo.
        if (presenter.artistArt.isEmpty())
            view!!.image.setAlbumArtOrDefault(item.photo)
    }

    override fun onImageSelected(path: String) {
        presenter.artistArt = path
        view!!.image.loadImageFromFile(requireContext(), File(path), R.drawable.bg_empty_track)
    }

    companion object {
        private const val KEY_ARTIST_ID = "KEY_AUDIO_ID"
        fun newInstance(artistId: Long): ArtistEditMetaFragment {
            val bundle = Bundle()
            bundle.putLong(KEY_ARTIST_ID, artistId)
            return ArtistEditMetaFragment().apply { arguments = bundle }
        }
    }
}
