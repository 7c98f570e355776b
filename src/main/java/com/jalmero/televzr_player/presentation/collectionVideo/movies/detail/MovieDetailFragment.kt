/*
 * Shows one movie's details. newInstance stores the id in the fragment arguments, and
 * onViewCreated reads it back and attaches this view to the presenter. The presenter later
 * supplies a LiveData, which updateMovieInfo observes to fill the text fields, the image and the
 * actor list. Toolbar navigation and the play button only forward clicks to the presenter.
 * diModule declares the presenter as a singleton, and attachView and detachView bracket the
 * lifetime of each created view.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jalmero.televzr_player.collectionView.CollectionView
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.base.Fullsrenable
import com.jalmero.televzr_player.presentation.collectionVideo.movies.common.ActorsHolder
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.models.video.common.PresentVideoActor
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.presentation.player.loadVideoThumbnailPreview
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import java.text.SimpleDateFormat
import java.util.Calendar

class MovieDetailFragment : BaseFragment(), MovieDetailContract.View, Fullsrenable {
    private val presenter: MovieDetailContract.Presenter by instance()
    /**
     * The module is named after this fragment's class name. The presenter's three constructor
     * dependencies are resolved from the container the module is added to.
     */
    override fun diModule(): Kodein.Module =
        Kodein.Module(javaClass.name, false){
            bind<MovieDetailContract.Presenter>() with singleton {
                MovieDetailPresenter(
                    instance(),
                    instance(),
                    instance())
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_movie_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was built without arguments. getLong returns 0 if a
        // bundle exists but lacks KEY_ID.
        val id = arguments!!.getLong(KEY_ID)

        // The presenter receives the id here and later delivers the movie through updateMovieInfo.
        presenter.attachView(this, id)

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_chevron_left_white_24dp)
            inflateMenu(R.menu.media_menu)
            setNavigationOnClickListener {
                presenter.onBackClick()
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.btnPlay).setOnClickListener {
            presenter.onPlayClick()
        }
    }

    override fun updateMovieInfo(movie: LiveData<PresentMovie>) {
        // The owner is the fragment, not its view. Each emission rewrites the fields from the new
        // movie, but the year view is only written when releaseDate is non-empty.
        movie.observe(this, Observer {
            requireView().findViewById<AppCompatTextView>(R.id.tv_title).text = it.title
            requireView().findViewById<TextView>(R.id.tv_rating).text = it.voteAverage.toString()
            requireView().findViewById<TextView>(R.id.tv_duration).text = it.runtime.toString()
            requireView().findViewById<TextView>(R.id.tv_Overview).text = it.overview
            // joinToString uses the default ", " separator, so genres [Drama, Crime] show as
            // "Drama, Crime", and an empty list shows empty text.
            requireView().findViewById<TextView>(R.id.tv_genres).text = it.genres.joinToString()
            requireView().findViewById<TextView>(R.id.tv_directors).text = it.director.joinToString()
            requireView().findViewById<TextView>(R.id.tv_writers).text = it.writing.joinToString()
            requireView().findViewById<TextView>(R.id.tv_studios).text = it.productionCompanies.joinToString()
            if (it.releaseDate.isNotEmpty()) {
                // The parsed Date goes through a Calendar only to extract the year field. parse
                // throws ParseException if the start of releaseDate does not match the pattern.
                val date = SimpleDateFormat("yyyy-mm-dd").parse(it.releaseDate)
                val calendar = Calendar.getInstance()
                calendar.time = date
                requireView().findViewById<TextView>(R.id.tv_year).text = calendar.get(Calendar.YEAR).toString()
            }
            // A non-empty image URL is loaded remotely. Otherwise a thumbnail preview is built
            // from the movie's path, with the fragment's disposables passed along.
            if (it.image.isNotEmpty()) {
                // Images are always loaded over https
                val image = it.image.replace("http:", "https:")
                requireView().findViewById<AppCompatImageView>(R.id.image).loadImageFromUrl(
                    requireContext(), image)
            } else {
                val path = it.path
                val imgView = requireView().findViewById<AppCompatImageView>(R.id.image)
                loadVideoThumbnailPreview(path, imgView, disposables)
            }

            // A fresh LiveData wraps the actor list on every movie emission, so the actor list is
            // re-initialised with a new source each time.
            val actorsData = MutableLiveData<List<PresentVideoActor>>()
            actorsData.value = it.actors
            displayActors(actorsData)
        })
    }

    private fun displayActors(actorsData: LiveData<List<PresentVideoActor>>) {
        // The fourth argument receives the item count. A count of 0 hides the actor list with
        // GONE, and any other count makes it VISIBLE.
        requireView().findViewById<CollectionView>(R.id.actors).init(
            R.layout.list_item_actor,
            actorsData,
            { itemView -> ActorsHolder(itemView) },
            {numItem ->
                if(numItem == 0) requireView().findViewById<CollectionView>(R.id.actors).setVisibility(View.GONE)
                else requireView().findViewById<CollectionView>(R.id.actors).setVisibility(View.VISIBLE)
            },
            this
        )
    }

    /**
     * This pairs with attachView in onViewCreated, so the presenter is detached before the view
     * hierarchy is torn down.
     */
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_ID = "KEY_ID"

        /**
         * The id put here under KEY_ID is what onViewCreated reads back. A fragment created any
         * other way has no arguments and fails there.
         */
        fun newInstance(id: Long): MovieDetailFragment {
            val args = Bundle()
            args.putLong(KEY_ID, id)

            val fragment = MovieDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
