/*
 * Shows the detail screen of one TV show, picked by a Long id passed in through the fragment
 * arguments. On view creation it styles the host toolbar, attaches the presenter with that id and
 * builds tabs over a pager whose adapter gets the same id. The presenter hands back a LiveData
 * that this fragment observes to fill in the title, rating, episode total, year and image. The
 * presenter is bound as a singleton in this fragment's own Kodein module and is detached before
 * the view is destroyed.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalmero.televzr_player.glide.loadImageFromUrl
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.base.Fullsrenable
import com.jalmero.televzr_player.presentation.base.ToolbarListener
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.common.ShowDetailPageAdapter
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import com.jalmero.televzr_player.presentation.player.loadVideoThumbnailPreview
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class ShowDetailFragment : BaseFragment(), ShowDetailContract.View,
    Fullsrenable {

    private val presenter: ShowDetailContract.Presenter by instance()

    override fun diModule() =
        Kodein.Module(javaClass.name) {
            // The two instance() calls fill the constructor in order, first the router and then
            // the show use case.
            bind<ShowDetailContract.Presenter>() with singleton {
                ShowDetailPresenter(
                    instance(), instance()
                )
            }
        }

    private lateinit var adapter: ShowDetailPageAdapter

    companion object {

        private const val KEY_ID = "KEY_ID"

        /**
         * The id must come in through this factory, because onViewCreated reads the arguments with
         * !! and throws if they are null.
         */
        fun newInstance(id: Long): ShowDetailFragment {

            val fragment = ShowDetailFragment()
            val extras = Bundle()

            extras.putLong(KEY_ID, id)
            fragment.arguments = extras

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_show_delail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as ToolbarListener).setTitle(getString(R.string.shows))
        (activity as ToolbarListener).setColor(R.color.colorGrayF7)

        val id = arguments!!.getLong(KEY_ID)

        // Attaching starts the load and calls updateShowInfo at once, so this must run here, where
        // requireView() already works.
        presenter.attachView(this, id)

        initView(id)
    }

    private fun initView(id: Long) {

        // The tab strip picks up the pager's adapter once it is assigned below, so this call can
        // come before the adapter exists.
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(
            requireView().findViewById(R.id.pager)
        )

        // The child fragment manager keeps the pages' fragments nested inside this fragment's
        // lifecycle.
        adapter = ShowDetailPageAdapter(
            childFragmentManager, id
        )

        (requireView().findViewById(R.id.pager) as ViewPager).adapter = adapter

        (requireView().findViewById<Toolbar>(R.id.toolbar)).apply {
            setNavigationIcon(R.drawable.ic_chevron_left_white_24dp)
            inflateMenu(R.menu.media_menu)
            setNavigationOnClickListener {
                presenter.onBackClick()
            }
        }
    }

    override fun updateShowInfo(show: LiveData<PresentTVShow>) {
        // Each emission rewrites every field, so a later update to the show refreshes the whole
        // header.
        show.observe(this, Observer { showLocal ->
            requireView().findViewById<AppCompatTextView>(R.id.tv_title).text = showLocal.title
            requireView().findViewById<TextView>(R.id.tv_rating).text =
                showLocal.voteAverage.toString()

            // total number of episodes across all seasons
            var episodesCount = 0
            // For example, seasons of 10 and 8 episodes show "18".
            showLocal.seasons.forEach { episodesCount += it.episodes.size }
            requireView().findViewById<TextView>(R.id.tv_duration).text = episodesCount.toString()

            // With an empty date the year view keeps whatever text it already had.
            if(showLocal.releaseDate.isNotEmpty()) {
                val dateFormat = SimpleDateFormat("yyyy-mm-dd", Locale.getDefault())
                // SimpleDateFormat.parse throws ParseException when the string does not match the
                // pattern.
                val date = dateFormat.parse(showLocal.releaseDate)
                val calendar = Calendar.getInstance()
                calendar.setTime(date)
                requireView().findViewById<TextView>(R.id.tv_year).text = calendar.get(Calendar.YEAR).toString()
            }

            // Every "http:" in the poster URL is rewritten to "https:" before loading.
            if(showLocal.poster.isNotEmpty()) {
                requireView().findViewById<AppCompatImageView>(R.id.image).loadImageFromUrl(
                    requireContext(), showLocal.poster.replace("http:", "https:")
                )
            } else{
                // Without a poster, a preview frame is taken from the show's local path instead,
                // with the inherited disposables passed along.
                loadVideoThumbnailPreview(showLocal.path,
                    requireView().findViewById<AppCompatImageView>(R.id.image), disposables)
            }
        })
    }

    override fun onDestroyView() {
        // The presenter is detached before super so it drops this view while the view still
        // exists.
        presenter.detachView()

        super.onDestroyView()
    }
}
