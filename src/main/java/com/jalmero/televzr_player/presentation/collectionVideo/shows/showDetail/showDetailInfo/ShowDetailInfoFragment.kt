/*
 * Shows a TV show's overview, genres, studios and actors. The show id travels in the arguments
 * bundle that newInstance writes. Once the view exists, the id is passed to a presenter from a
 * fragment-scoped Kodein module, which hands back LiveData that is observed against the view
 * lifecycle. Each emission fills the text views and sets up the actors list again, and the
 * presenter is detached when the view is destroyed.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.collectionVideo.movies.common.ActorsHolder
import com.jalmero.televzr_player.presentation.models.video.common.PresentVideoActor
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

import kotlinx.android.synthetic.main.fragment_show_detail_info.view.*

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class ShowDetailInfoFragment : BaseFragment(), ShowDetailInfoContract.View {

    /**
     * The binding is a singleton within this module, so lookups in this fragment share one
     * presenter. Its two constructor dependencies are resolved from the enclosing Kodein graph.
     */
    override fun diModule(): Kodein.Module = Kodein.Module(javaClass.name) {
        bind<ShowDetailInfoContract.Presenter>() with singleton { ShowDetailInfoPresenter(instance(), instance()) }
    }

    private val presenter: ShowDetailInfoContract.Presenter by instance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_show_detail_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This throws if the fragment was not created through newInstance, because the arguments
        // bundle would then be null.
        val id = arguments!!.getLong(KEY_ID)
        presenter.attachView(this, id)
    }

    override fun updateShowInfo(show: LiveData<PresentTVShow>) {
        // The observer is tied to the view's lifecycle, so a recreated view does not keep the old
        // one; the view is read again on each emission.
        show.observe(viewLifecycleOwner, Observer { show ->
            with(view!!) {
                tv_Overview.text = show.overview
                tv_genres.text = show.genres.joinToString()
                tv_studios.text = show.productionCompanies.joinToString()
                tv_genres.text = show.genres.joinToString()
                tv_studios.text = show.productionCompanies.joinToString()
                tv_studios.text = show.productionCompanies.joinToString()
                // The actors widget takes LiveData, so the current list is wrapped in a fresh
                // MutableLiveData. A new wrapper and a new init call happen on every show
                // emission.
                displayActors(MutableLiveData<List<PresentVideoActor>>().apply { this.value = show.actors })
            }
        })
    }

    private fun displayActors(actorsData: LiveData<List<PresentVideoActor>>) {
        view!!.actors.init(
            R.layout.list_item_actor,
            actorsData,
            { ActorsHolder(it) },
            // hide the actors list when it is empty
            { view!!.actors.visibility = if (it == 0) View.GONE else View.VISIBLE },
            viewLifecycleOwner
        )
    }

    override fun onDestroyView() {
        // This pairs with attachView in onViewCreated, so each view creation attaches once and
        // each view destruction detaches once.
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_ID = "KEY_ID"

        fun newInstance(id: Long): ShowDetailInfoFragment {
            return ShowDetailInfoFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_ID, id)
                }
            }
        }
    }
}
