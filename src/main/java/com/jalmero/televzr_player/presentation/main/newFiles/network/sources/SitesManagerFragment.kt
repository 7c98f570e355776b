/*
 * Shows every site as a fixed-height, non-scrolling list in a bottom panel and lets the user
 * toggle each one. The fragment builds its presenter through its own Kodein module, attaches
 * itself once the view exists and detaches when the view is destroyed. Taps on list items go to
 * the presenter. Selection changes come back as LiveData and are handed to the adapter. The close
 * control plays the panel's leave animation with a callback that asks the presenter to navigate
 * back.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.sources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.base.Fullsrenable
import com.jalmero.televzr_player.presentation.main.newFiles.animateEnterVertical
import com.jalmero.televzr_player.presentation.main.newFiles.animateLeaveVertical
import com.jalmero.televzr_player.presentation.main.newFiles.network.sources.common.SitesAdapter
import com.jalmero.televzr_player.presentation.models.PresentSite
import kotlinx.android.synthetic.main.fragment_manage_sites.view.*
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class SitesManagerFragment : BaseFragment(), SitesManagerContract.View, Fullsrenable {

    /**
     * Resolved through Kodein; the adapter's click lambda reads it only when an item is tapped,
     * not when the adapter is built.
     */
    private val presenter: SitesManagerContract.Presenter by instance()

    private val adapter = SitesAdapter(
        onItemClick = { item -> presenter.onItemClick( item ) }
    )

    companion object {
        fun newInstance(): SitesManagerFragment {
            return SitesManagerFragment()
        }
    }

    override fun diModule() = Kodein.Module(javaClass.name) {

        // Bound as a singleton within this module, so the attach in onViewCreated and the detach
        // in onDestroyView reach the same presenter.
        bind<SitesManagerContract.Presenter>() with singleton {
            SitesManagerPresenter(
                sitesUseCase = instance(),
                router = instance()
            )
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_manage_sites, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching makes the presenter call observeSelection, which needs the adapter; the
        // adapter already exists because it is a field initialiser.
        presenter.attachView(this)

        val recyclerView = requireView().content

        // Vertical scrolling is turned off because the height set below leaves room for every row
        // at once.
        recyclerView.layoutManager = object: LinearLayoutManager(recyclerView.context) {
            override fun canScrollVertically() = false
        }

        recyclerView.adapter = adapter

        // One row height per PresentSite value; for example, 4 values with a 60px row dimension
        // give a 240px list.
        recyclerView.layoutParams.height = (recyclerView.resources.getDimension(R.dimen.site_element_height) * PresentSite.values().size).toInt()
        requireView().close_click.setOnClickListener {
            // The fragment's disposables go to the animation, and goBack is the block the
            // animation is given.
            requireView().bottom_view.animateLeaveVertical(disposables) { presenter.goBack() }
        }

        requireView().bottom_view.animateEnterVertical()
    }

    /***********************************************************************************************|
     *
     *  View Implementation
     *
     ***********************************************************************************************/

    override fun observeSelection(array: LiveData<Array<Boolean>>) {
        // Uses the fragment as lifecycle owner, so delivery follows the fragment's lifecycle; each
        // emitted array is passed to the adapter.
        array.observe(this, Observer { array -> adapter.updateSelection(array) })
    }

    override fun onDestroyView() {
        // The presenter is detached first, before the base class tears down the view.
        presenter.detachView()
        super.onDestroyView()
    }

}
