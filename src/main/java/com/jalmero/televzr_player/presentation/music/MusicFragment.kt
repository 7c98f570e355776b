/*
 * Shows the music screen as four tabs (tracks, albums, artists, genre) kept in step with a pager
 * whose pages come from PagerAdapter. Kodein supplies the presenter from a module that binds a
 * singleton MusicPresenter. The view attaches to the presenter after the tabs and pager are set
 * up, and detaches before the base teardown runs. On creation it also sets the host activity's
 * toolbar title and colour, so the host must implement ToolbarListener.
 */
package com.jalmero.televzr_player.presentation.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.base.ToolbarListener
import com.jalmero.televzr_player.presentation.music.common.PagerAdapter
import kotlinx.android.synthetic.main.fragment_music.*
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class MusicFragment : BaseFragment(), MusicContract.View {

    private val presenter: MusicContract.Presenter by instance()

    /**
     * Built on first access in initView, on the child fragment manager so the pages belong to this
     * fragment.
     */
    private val pagerAdapter by lazy { PagerAdapter(childFragmentManager) }

    override fun diModule(): Kodein.Module =
        Kodein.Module(this@MusicFragment.javaClass.name) {
            bind<MusicContract.Presenter>() with singleton { MusicPresenter() }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_music, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as ToolbarListener).setTitle(getString(R.string.musics))
        (activity as ToolbarListener).setColor(android.R.color.white)
        initView()
        presenter.attachView(this)
    }

    private fun initView() {
        tabs.apply {
            addTab(this.newTab().setText(context.getString(R.string.tracks)))
            addTab(this.newTab().setText(context.getString(R.string.albums)))
            addTab(this.newTab().setText(context.getString(R.string.artists)))
            addTab(this.newTab().setText(context.getString(R.string.genre)))

            setOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                override fun onTabReselected(tab: TabLayout.Tab?) {}

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A tab click moves the pager, and the page-change listener below moves the
                    // tab on a swipe, so the two stay in sync.
                    pager.currentItem = tab!!.position
                }
            })
        }

        pager.apply {
            adapter = pagerAdapter
            addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
        }
    }

    override fun onDestroyView() {
        // This is the counterpart of attachView in onViewCreated.
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = MusicFragment()
    }
}
