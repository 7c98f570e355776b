/*
 * Fragment that edits one track's metadata. newInstance stores the audio id in the arguments.
 * initView connects each text field to its matching presenter property and the cover controls to
 * the image chooser, then attaches itself to the presenter with that id. The presenter pushes the
 * loaded track back through redrawItemState. A picked image path is kept in presenter.albumArt and
 * shown right away.
 */
package com.jalmero.televzr_player.presentation.music.tabs.tracks.editMeta

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.extensions.setAlbumArtOrDefault
import com.jalmero.televzr_player.glide.loadImageFromFile
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaFragment
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.strangeEditText.StrangeEditText
import com.jalmero.televzr_player.presentation.music.R

import java.io.File

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

class TrackEditMetaFragment: EditMetaFragment<PresentAudio, TrackEditMetaContract.View, TrackEditMetaContract.Presenter>(), TrackEditMetaContract.View {

    companion object {
        private const val KEY_AUDIO_ID = "KEY_AUDIO_ID"

        /**
         * The id travels in the arguments Bundle, and initView reads it back under the same key.
         */
        fun newInstance(audioId: Long) = TrackEditMetaFragment().apply {
            arguments = Bundle().apply {
                putLong(KEY_AUDIO_ID, audioId)
            }
        }

    }

    /**
     * Resolved lazily through Kodein from the binding in diModule. The provider builds a new
     * TrackEditMetaPresenter on each resolution, but this delegate resolves only once.
     */
    override val presenter: TrackEditMetaContract.Presenter by instance()

    override fun diModule(): Kodein.Module = Kodein.Module {
        // Both constructor arguments are resolved from the surrounding Kodein container.
        bind<TrackEditMetaContract.Presenter>() with provider { TrackEditMetaPresenter(instance(), instance()) }
    }

    override val resId: Int get() = R.layout.fragment_edit_meta

    /**
     * The !! means this may only be called once the fragment's view exists.
     */
    override fun progressView(): View = view!!.findViewById<ProgressBar>(R.id.progress)

    override fun initView() {
        // Every keystroke writes straight into the presenter, so it always holds the current text.
        // The clip-name field feeds fileName.
        view!!.findViewById<StrangeEditText>(R.id.etClipName).setOnTextChanged { presenter.fileName = it }
        view!!.findViewById<StrangeEditText>(R.id.etAlbum).setOnTextChanged { presenter.albumName = it }
        view!!.findViewById<StrangeEditText>(R.id.etArtist).setOnTextChanged { presenter.artistName = it }
        view!!.findViewById<StrangeEditText>(R.id.etGenre).setOnTextChanged { presenter.genreName = it }
        view!!.findViewById<StrangeEditText>(R.id.etTrack).setOnTextChanged { presenter.track = it }
        view!!.findViewById<StrangeEditText>(R.id.etYear).setOnTextChanged { presenter.year = it }
        view!!.findViewById<StrangeEditText>(R.id.etDisk).setOnTextChanged { presenter.disk = it }
        // Both cover buttons and the find icon open the same image chooser.
        view!!.findViewById<TextView>(R.id.btnFindCover).setOnClickListener { choiceImage() }
        view!!.findViewById<TextView>(R.id.btnAddCover).setOnClickListener { choiceImage() }
        view!!.findViewById<AppCompatImageView>(R.id.findIcon).setOnClickListener { choiceImage() }
        // Called last, so the listeners are in place before the presenter starts. A missing
        // argument yields -1.
        presenter.attachView(this, arguments!!.getLong(KEY_AUDIO_ID, -1))
    }

    override fun redrawItemState(item: PresentAudio) {
        view!!.findViewById<TextView>(R.id.title).text = item.title
        view!!.findViewById<StrangeEditText>(R.id.etAlbum).setText(item.album)
        view!!.findViewById<StrangeEditText>(R.id.etArtist).setText(item.artist)
        view!!.findViewById<StrangeEditText>(R.id.etGenre).setText(item.genre)
        // Numeric fields are shown as plain decimal strings.
        view!!.findViewById<StrangeEditText>(R.id.etTrack).setText(item.trackNumber.toString())
        view!!.findViewById<StrangeEditText>(R.id.etYear).setText(item.year.toString())
        view!!.findViewById<StrangeEditText>(R.id.etDisk).setText(item.disk.toString())
        view!!.findViewById<TextView>(R.id.artist).text = item.artist
        view!!.findViewById<TextView>(R.id.album).text = item.album

        // The track's own artwork is loaded only while no cover has been picked, so a redraw after
        // a selection keeps the chosen image.
        if (presenter.albumArt.isEmpty())
            view!!.findViewById<RoundedImageView>(R.id.image).setAlbumArtOrDefault(item.imageSource)
    }

    override fun onImageSelected(path: String) {
        presenter.albumArt = path
        // bg_empty_track is passed as the default drawable for loading from the local file.
        view!!.findViewById<RoundedImageView>(R.id.image).loadImageFromFile(requireContext(), File(path), R.drawable.bg_empty_track)
    }
}
