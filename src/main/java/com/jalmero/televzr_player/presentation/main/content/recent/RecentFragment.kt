/*
 * Shows the recent screen's layout and ties its view lifecycle to a presenter supplied through
 * Kodein. The fragment's own module binds that presenter as a singleton, built with a router
 * resolved from the surrounding container. The view is attached to the presenter once it is
 * created and detached before it is torn down.
 */
package com.jalmero.televzr_player.presentation.main.content.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.base.BaseFragment

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class RecentFragment : BaseFragment(), RecentContract.View {

    companion object {
        fun newInstance() = RecentFragment()
    }

    private val presenter: RecentContract.Presenter by instance()

    override fun diModule() = Kodein.Module(this::class.java.name) {
        bind<RecentContract.Presenter>() with singleton {
            // The router argument comes from whatever binding the enclosing Kodein provides.
            RecentPresenter(
                instance()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)


    }

    /**
     * Detaching before super lets the presenter drop its view while the fragment's view still
     * exists.
     */
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
