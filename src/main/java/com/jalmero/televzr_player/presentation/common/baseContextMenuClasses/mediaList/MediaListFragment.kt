/*
 * An abstract fragment that shows items of type D in a RecyclerView and adds list handling to the
 * context-menu fragment. Once the view exists, it installs the layout manager and adapter. It then
 * sends a row tap to the list presenter and a "more" tap to the context presenter, and attaches
 * both presenters. The list presenter hands over LiveData, which the fragment observes and copies
 * into the adapter.
 */
package com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextMenuFragment
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.R
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaHolder
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable
import org.kodein.di.Kodein

abstract class MediaListFragment<D : Cloneable<D>, VH : MediaHolder<D>, M : LinearLayoutManager>
    : MediaContextMenuFragment<D>(), MediaListContract.View<D> {

    abstract val adapter: MediaAdapter<D, VH>
    abstract val presenter: MediaListContract.Presenter<D>
    abstract fun createLayoutManager(): M

    override fun diModule(): Kodein.Module = Kodein.Module {
        import(super.diModule())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_media_list, null, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView reads the inflated view, so it can run only after onCreateView has returned it.
        initView()
        adapter.onClick = presenter::onItemClick
        adapter.onMoreClick = contextPresenter::onItemClick
        presenter.attachView(this)
        contextPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row on each resume without changing the adapter's data.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        presenter.detachView()
        // The adapter is a field that outlives the view, so its contents are cleared whenever the
        // view is destroyed.
        adapter.clear()
        super.onDestroyView()
    }

    override fun updateItems(list: LiveData<List<D>>) {
        // The fragment is the lifecycle owner, so delivery stops once it is destroyed. Each call
        // adds another observer, and every emitted list replaces the adapter's data.
        list.observe(this, Observer {
            adapter.setData(it)
        })
    }

    open fun initView() {
        view!!.findViewById<RecyclerView>(R.id.mediaList).run {
            // If createLayoutManager fails, the error is only printed and the adapter below is
            // still attached.
            try {
                layoutManager = createLayoutManager()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            adapter = this@MediaListFragment.adapter
        }
    }
}
