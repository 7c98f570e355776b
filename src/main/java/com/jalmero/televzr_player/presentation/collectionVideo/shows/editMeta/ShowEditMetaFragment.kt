/*
 * Shows a TV show's metadata (title, release year, duration, cover) for editing and hands the
 * edited name and any chosen cover path to a presenter built by the fragment's own Kodein module.
 * initView wires the name field and cover button, then attaches the view with the show id taken
 * from the arguments. redrawItemState fills every view from a PresentTVShow. A cover path stored
 * on the presenter wins over the show's poster when the views are redrawn.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.editMeta

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.glide.loadImageFromFile
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaFragment
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import com.jalmero.televzr_player.strangeEditText.StrangeEditText

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

class ShowEditMetaFragment :
    EditMetaFragment<PresentTVShow, ShowEditMetaContract.View, ShowEditMetaContract.Presenter>(),
    ShowEditMetaContract.View {

    override val resId: Int = R.layout.fragment_show_edit_meta
    override val presenter: ShowEditMetaContract.Presenter by instance()

    override fun progressView(): View =
        requireView().findViewById<ProgressBar>(R.id.progress)

    override fun diModule(): Kodein.Module =
        Kodein.Module {

            bind<ShowEditMetaContract.Presenter>() with provider {
                // A provider binding builds a new presenter on each lookup, taking ShowUseCase
                // from the surrounding container.
                ShowEditMetaPresenter(instance<ShowUseCase>())
            }
        }

    override fun initView() {
        // Each text change is copied into presenter.fileName, so the presenter always holds the
        // latest typed name.
        requireView().findViewById<StrangeEditText>(R.id.etName)
            .setOnTextChanged { presenter.fileName = it }

        requireView().findViewById<Button>(R.id.btnAddCover)
            .setOnClickListener { choiceImage() }

        // The listeners are set before attaching. arguments!! throws if the fragment was not built
        // through newInstance, and a missing id reads as -1.
        presenter.attachView(this, arguments!!.getLong(KEY_AUDIO_ID, -1))
    }

    override fun redrawItemState(item: PresentTVShow) {
        requireView().findViewById<TextView>(R.id.title).text = item.title
        requireView().findViewById<StrangeEditText>(R.id.etName).setText(item.title)

        // SimpleDateFormat.parse throws ParseException when releaseDate does not match the
        // pattern; a show without one (the default "") shows no year.
        val calendar = Calendar.getInstance()
        if (item.releaseDate.isNotEmpty()) {
            calendar.time = SimpleDateFormat("yyyy-mm-dd").parse(item.releaseDate)
            requireView().findViewById<TextView>(R.id.year).text = calendar.get(Calendar.YEAR).toString()
        }
        // The same calendar is reused, in UTC, so it now holds the duration in milliseconds. Its
        // fields are not zero-padded: minute 5 and second 7 print as "…:5:7".
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        // For example, 3,725,000 ms reads as 1:2:5. HOUR_OF_DAY wraps at 24, so 90,000,000 ms (25
        // hours) shows 1:0:0.
        calendar.timeInMillis = item.duration
        requireView().findViewById<TextView>(R.id.duration).text =
            "${calendar.get(Calendar.HOUR_OF_DAY)}:${calendar.get(Calendar.MINUTE)}:${calendar.get(
                Calendar.SECOND
            )}"

        // The cover is chosen in order: a locally picked photo, then the remote poster, then the
        // bg_empty_track placeholder when both are empty.
        when {
            presenter.photo.isNotEmpty() -> loadImageFromFile(presenter.photo)
            item.poster.isNotEmpty() -> {
                // poster links are loaded over https only
                val url = item.poster.replace("http:", "https:")
                requireView().findViewById<RoundedImageView>(R.id.image).loadImageFromUrl(
                    requireContext(),
                    url
                )
            }
            else -> {
                requireView().findViewById<RoundedImageView>(R.id.image)
                    .setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.bg_empty_track))
            }
        }
    }

    /**
     * This wraps the path in a File and passes the same bg_empty_track drawable that the no-cover
     * branch shows.
     */
    private fun loadImageFromFile(filePath: String) {
        val file = File(filePath)
        requireView().findViewById<RoundedImageView>(R.id.image).loadImageFromFile(
            requireContext(),
            file,
            R.drawable.bg_empty_track
        )
    }

    companion object {

        private const val KEY_AUDIO_ID = "KEY_AUDIO_ID"

        fun newInstance(id: Long): ShowEditMetaFragment {
            // The id is stored under KEY_AUDIO_ID, the key initView reads back.
            return ShowEditMetaFragment().apply { arguments = Bundle().apply { putLong(KEY_AUDIO_ID, id) } }
        }
    }

    override fun onImageSelected(path: String) {
        // This only records the path. The image view shows it the next time redrawItemState runs,
        // because that method checks presenter.photo first.
        presenter.photo = path
    }
}
