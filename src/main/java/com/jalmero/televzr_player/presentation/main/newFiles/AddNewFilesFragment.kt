/*
 * Shows three sources for adding files: network, local folder or SD, and PC. Each tap goes to a
 * presenter supplied through Kodein, which passes it on to the router. On view creation the
 * fragment sets the host activity's toolbar title and colour, wires the three click listeners,
 * then attaches itself to the presenter. onDestroyView detaches it again.
 */
package com.jalmero.televzr_player.presentation.main.newFiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.main.MainActivity

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class AddNewFilesFragment : BaseFragment(), AddNewFilesContract.View {

    companion object {
        fun newInstance() = AddNewFilesFragment()
    }

    private val presenter: AddNewFilesContract.Presenter by instance()

    override fun diModule() = Kodein.Module(this::class.java.name) {
        // Singleton within this fragment's module; the router argument is resolved from the
        // enclosing Kodein.
        bind<AddNewFilesContract.Presenter>() with singleton {
            AddNewFilesPresenter(
                instance()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_new_files, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The casts below require the host activity to be MainActivity; any other host throws
        // ClassCastException.
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setToolbarTitle(resources.getString(R.string.add_new_files))
        (activity as MainActivity).setColor(R.color.white)

        // this.view returns the layout inflated in onCreateView, which is the same view passed in
        // here.
        this.view!!.findViewById<ConstraintLayout>(R.id.network).setOnClickListener {
            presenter.onNetworkClick()
        }

        this.view!!.findViewById<ConstraintLayout>(R.id.local).setOnClickListener {
            presenter.onLocalClick()
        }

        this.view!!.findViewById<ConstraintLayout>(R.id.pc).setOnClickListener {
            presenter.onPCClick()
        }

        // Attaching after the listeners are wired works because the listeners only forward to the
        // presenter, which routes without touching the view.
        presenter.attachView(this)


    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
