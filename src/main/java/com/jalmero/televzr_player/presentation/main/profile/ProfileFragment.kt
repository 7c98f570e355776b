/*
 * Profile screen fragment. Its own Kodein module supplies a ProfilePresenter, and the fragment
 * shows a static layout. It sets the host toolbar title and ties the presenter's attach and detach
 * to the view lifecycle, so the presenter only ever holds a live view.
 */
package com.jalmero.televzr_player.presentation.main.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.main.MainActivity

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class ProfileFragment : BaseFragment(), ProfileContract.View {

    companion object {
        fun newInstance() = ProfileFragment()
    }

    /**
     * The module is named after the class. The presenter is a singleton within the module, and its
     * Router comes from the container through instance().
     */
    override fun diModule() = Kodein.Module(javaClass.name) {
        bind<ProfileContract.Presenter>() with singleton {
            ProfilePresenter(instance())
        }
    }

    /**
     * The Kodein delegate resolves on first access, so diModule must already be part of the
     * fragment's container by then.
     */
    private val presenter: ProfileContract.Presenter by instance()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setToolbarTitle(getString(R.string.profile))
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detaching before super stops the presenter from reaching a view that is being torn down.
        presenter.detachView()
        super.onDestroyView()
    }
}
