/*
 * Shows a TV show's seasons in a vertical list. The show id travels in the fragment arguments.
 * onViewCreated reads it, connects the RecyclerView to a SeasonsAdapter, then attaches the
 * presenter. The presenter returns a LiveData that the fragment observes, pushing each emitted
 * show's seasons into the adapter.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailSeasons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailSeasons.common.SeasonsAdapter
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class ShowDetailSeasonsFragment : BaseFragment(), ShowDetailSeasonsContract.View {

    companion object {

        private const val KEY_ID = "KEY_ID"

        /**
         * The id goes into the arguments Bundle, so it survives when the system recreates the
         * fragment. onViewCreated reads it back under KEY_ID.
         */
        fun newInstance(id: Long): ShowDetailSeasonsFragment {
            return ShowDetailSeasonsFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_ID, id)
                }
            }
        }
    }

    private val presenter by instance<ShowDetailSeasonsContract.Presenter>()
    private val adapter by lazy { SeasonsAdapter() }

    override fun diModule() = Kodein.Module(javaClass.name) {

        // One presenter per module instance; the use case and Router are resolved from the
        // container.
        bind<ShowDetailSeasonsContract.Presenter>() with singleton {
            ShowDetailSeasonsPresenter(instance(), instance())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_show_detail_seasons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was built without arguments rather than through newInstance.
        val id = arguments!!.getLong(KEY_ID)

        // The list is wired first because attachView calls updateShowInfo right away.
        initView()
        presenter.attachView(this, id)
    }

    private fun initView() {

        requireView().findViewById<RecyclerView>(R.id.seasons_container).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ShowDetailSeasonsFragment.adapter
        }
    }

    override fun updateShowInfo(show: LiveData<PresentTVShow>) {
        // Tied to the fragment's lifecycle, so updates arrive only while it is started. Each
        // emission replaces the adapter's seasons.
        show.observe(this, Observer {
            adapter.setData(it.seasons)
        })
    }
}
