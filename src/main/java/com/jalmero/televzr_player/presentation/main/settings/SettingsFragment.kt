/*
 * Settings screen fragment. It shows a vertical RecyclerView backed by SettingsAdapter, which
 * receives the same presenter so the adapter can reach the click callbacks. The presenter comes
 * from the fragment's own Kodein module. It is attached once the list is wired and detached before
 * the view is destroyed.
 */
package com.jalmero.televzr_player.presentation.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.main.settings.common.SettingsAdapter

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class SettingsFragment : BaseFragment(), SettingsContract.View {

    companion object {
        fun newInstance() = SettingsFragment()
    }

    override fun diModule() = Kodein.Module(javaClass.name) {
        bind<SettingsContract.Presenter>() with singleton {
            SettingsPresenter(instance())
        }
    }

    private val presenter: SettingsContract.Presenter by instance()

    /**
     * The adapter is lazy, so it is built on first use in onViewCreated, when the presenter can be
     * resolved and the fragment has a context. After that the same instance is kept across view
     * recreations.
     */
    private val adapter by lazy { SettingsAdapter(presenter, context!!) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.container).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The qualified this is needed because a bare adapter inside apply would mean the
            // RecyclerView's own property.
            adapter = this@SettingsFragment.adapter
        }
        // Attaching after the list is set up means presenter calls find a ready view.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
