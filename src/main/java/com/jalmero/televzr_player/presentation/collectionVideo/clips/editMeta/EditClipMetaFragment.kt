/*
 * Shows and edits one clip's metadata on top of the shared edit-meta screen. newInstance puts the
 * clip id into the fragment arguments. initView connects the title field and the to-movie link to
 * the presenter, then attaches this view with that id. The presenter hands the clip back through
 * redrawItemState, which chooses the image to display. A picked image path goes to the presenter
 * through onImageSelected.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.clips.editMeta

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.glide.loadImageFromFile
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaFragment
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.strangeEditText.StrangeEditText
import java.io.File
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

class EditClipMetaFragment :
    EditMetaFragment<PresentClip, EditClipMetaContract.View, EditClipMetaContract.Presenter>(),
    EditClipMetaContract.View {

    override val presenter: EditClipMetaContract.Presenter by instance()

    override val resId: Int
        get() = R.layout.fragment_edit_meta_clip

    /**
     * Registered as a provider, so each lookup builds a new EditClipMetaPresenter with the router
     * and ClipUseCase taken from the surrounding container.
     */
    override fun diModule() = Kodein.Module {
        bind<EditClipMetaContract.Presenter>() with provider {
            EditClipMetaPresenter(instance<EditClipMetaContract.Router>(), instance<ClipUseCase>())
        }
    }

    override fun progressView(): View = requireView().findViewById<ProgressBar>(R.id.progress)

    override fun initView() {
        requireView().findViewById<StrangeEditText>(R.id.clipTitle)
            .setOnTextChanged {
                presenter.fileName = it
            }
        requireView().findViewById<TextView>(R.id.tv_clip_to_movie)
            .setOnClickListener {
                presenter.toMovie()
            }
        // Attach runs after the listeners are set; arguments!! throws if the fragment was not
        // created through newInstance, and a missing id becomes -1.
        presenter.attachView(this, arguments!!.getLong(KEY_AUDIO_ID, -1))
    }

    override fun redrawItemState(item: PresentClip) {
        requireView().findViewById<StrangeEditText>(R.id.clipTitle).setText(item.title)
        // Image order: a locally chosen photo path first, then the clip's image URL, otherwise the
        // empty-track placeholder drawable.
        if (presenter.photo.isNotEmpty()) {
            loadImageFromFile(presenter.photo)
        } else {
            if (item.imageSource.isNotEmpty()) {
                requireView().findViewById<AppCompatImageView>(R.id.image).loadImageFromUrl(
                    requireContext(),
                    item.imageSource
                )
            } else {
                requireView().findViewById<RoundedImageView>(R.id.image)
                    .setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.bg_empty_track))
            }
        }
    }

    override fun onImageSelected(path: String) {
        // Only stores the path on the presenter; on later redraws, redrawItemState shows it ahead
        // of the clip's image URL.
        presenter.photo = path
    }

    /**
     * Wraps the path in a File and loads it into the image view, passing the empty-track drawable
     * to the loader.
     */
    private fun loadImageFromFile(filePath: String) {
        val file = File(filePath)
        requireView().findViewById<ImageView>(R.id.image)
            .loadImageFromFile(requireContext(), file, R.drawable.bg_empty_track)
    }

    companion object {

        private const val KEY_AUDIO_ID = "KEY_AUDIO_ID"

        fun newInstance(clipId: Long) = EditClipMetaFragment().apply {
            arguments = Bundle().apply {
                putLong(KEY_AUDIO_ID, clipId)
            }
        }
    }
}
