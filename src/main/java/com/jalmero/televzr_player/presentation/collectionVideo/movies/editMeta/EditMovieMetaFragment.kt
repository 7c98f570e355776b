/*
 * Shows and edits one movie's metadata. The fragment binds its presenter through a Kodein module
 * and, in initView, wires the title field, clip button and cover picker to the presenter, then
 * attaches itself with the movie id read from its arguments. The presenter passes the movie to
 * redrawItemState, which fills in the title, year, duration and cover. A picked image path goes
 * back through onImageSelected into presenter.photo. Create the fragment through newInstance so
 * the id argument is present.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.editMeta

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.glide.loadImageFromFile
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaFragment
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.strangeEditText.StrangeEditText
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

class EditMovieMetaFragment :
    EditMetaFragment<PresentMovie, EditMovieMetaContract.View, EditMovieMetaContract.Presenter>(),
    EditMovieMetaContract.View {

    override val presenter: EditMovieMetaContract.Presenter by instance()

    override val resId: Int = R.layout.fragment_edit_meta_movie

    override fun diModule() = Kodein.Module {

        bind<EditMovieMetaContract.Presenter>() with provider {
            // The provider binding builds a new presenter on each retrieval.
            EditMovieMetaPresenter(instance(), instance())
        }
    }

    override fun progressView(): android.view.View = requireView().findViewById<ProgressBar>(R.id.progress)

    override fun initView() {
        requireView().findViewById<StrangeEditText>(R.id.movieTitle).setOnTextChanged {
            presenter.fileName = it
        }
        requireView().findViewById<TextView>(R.id.tv_movie_to_clip).setOnClickListener {
            presenter.toClip()
        }
        requireView().findViewById<TextView>(R.id.btnAddCover).setOnClickListener {
            choiceImage()
        }
        // The -1 fallback applies only when arguments exist without the key; with no arguments at
        // all, the !! throws.
        presenter.attachView(this, arguments!!.getLong(KEY_AUDIO_ID, -1))
    }

    override fun redrawItemState(item: PresentMovie) {
        requireView().findViewById<TextView>(R.id.title).text = item.title
        requireView().findViewById<StrangeEditText>(R.id.movieTitle).setText(item.title)
        // A releaseDate that fails to parse falls back to Date(0), so the year shows as 1970, or
        // 1969 in time zones behind UTC.
        val date: Date = try {
            SimpleDateFormat("yyyy-mm-dd").parse(item.releaseDate)
        } catch (e: ParseException) {
            Date(0)
        }
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        requireView().findViewById<TextView>(R.id.year).text =
            "${calendar.get(Calendar.YEAR)}"
        // The fields are unpadded, so 65 000 ms shows minute 1 and second 5 as "0:1:5", in UTC so
        // that no time zone shifts the hour.
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        calendar.timeInMillis = item.duration
        // HOUR_OF_DAY wraps at 24, so 90 000 000 ms (25 hours) shows as "1:0:0".
        requireView().findViewById<TextView>(R.id.duration).text =
            "${calendar.get(Calendar.HOUR_OF_DAY)}:${calendar.get(Calendar.MINUTE)}:${calendar.get(Calendar.SECOND)}"
        // A locally picked photo takes precedence over the stored poster, and an empty poster
        // falls back to the placeholder drawable.
        if (presenter.photo.isNotEmpty()) {
            loadImageFromFile(presenter.photo)
        } else if (item.poster.isNotEmpty()) {
            // Every "http:" in the poster address becomes "https:" before loading.
            val url = item.poster.replace("http:", "https:")
            requireView().findViewById<RoundedImageView>(R.id.image)
                .loadImageFromUrl(requireContext(), url)
        } else {
            requireView().findViewById<RoundedImageView>(R.id.image)
                .setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.bg_empty_track))
        }
    }

    /**
     * This only stores the path; the cover is drawn from it in redrawItemState.
     */
    override fun onImageSelected(path: String) {
        presenter.photo = path
    }

    private fun loadImageFromFile(filePath: String) {
        requireView().findViewById<RoundedImageView>(R.id.image)
            .loadImageFromFile(
                requireContext(),
                File(filePath),
                R.drawable.bg_empty_track
            )
    }

    companion object {
        /**
         * Argument key carrying the movie id, written by newInstance and read in initView.
         */
        private val KEY_AUDIO_ID: String = "KEY_AUDIO_ID"

        fun newInstance(movieId: Long) = EditMovieMetaFragment().apply {
            arguments = Bundle().apply {
                putLong(KEY_AUDIO_ID, movieId)
            }
        }
    }
}
