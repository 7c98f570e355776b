/*
 * Shows the genre list in a RecyclerView and wires it to a presenter that the fragment binds in
 * its own DI module. The presenter is attached once the list is set up and detached when the view
 * is destroyed. The presenter hands back LiveData, which the fragment observes to replace the
 * adapter's data. The adapter's first callback opens a letter popup, and picking a letter
 * smooth-scrolls to that letter's first row. The scroll uses a layout manager whose scroll time
 * follows the default speed for short jumps and a fixed duration for long ones.
 */
package com.jalmero.televzr_player.presentation.music.tabs.genre

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.models.audio.PresentGenre
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.presentation.music.tabs.genre.common.GenreAdapter
import com.jalmero.televzr_player.presentation.music.tabs.genre.letterPopup.LetterPopup
import kotlinx.android.synthetic.main.fragment_genre_list.view.mediaList
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class GenreFragment : BaseFragment(), GenreContract.View {

    companion object {
        private const val DEFAULT_DISTANCE = 10000
        private const val STANDARD_DELAY = 200L

        fun newInstance() = GenreFragment()
    }

    override fun diModule() = Kodein.Module(javaClass.name) {
        // Singleton within this module, so the fragment keeps one presenter, built with the router
        // and the genre use case from the container.
        bind<GenreContract.Presenter>() with singleton {
            GenrePresenter(instance(), instance())
        }
    }

    private val presenter by instance<GenreContract.Presenter>()
    /**
     * The first callback opens the letter popup and the second forwards a tapped genre to the
     * presenter.
     */
    private val adapter : GenreAdapter by lazy {
        GenreAdapter(
                {
                    LetterPopup.show(activity!!, activity!!.findViewById(R.id.container)) {
                        adapter.run {
                            // getPositionLetter gives -1 when no row starts with the letter, and
                            // the scroll is skipped in that case.
                            getPositionLetter(it).takeIf { it != -1 }?.apply {
                                // The RecyclerView passes this call to
                                // ScrollingLinearLayoutManager.smoothScrollToPosition below.
                                view!!.mediaList.smoothScrollToPosition(this)
                            }
                        }
                    }
                },
                {
                    presenter.onGenreClicked(it)
                }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_genre_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.mediaList.apply {
            // STANDARD_DELAY (200 ms) becomes the fixed duration used for scrolls of
            // DEFAULT_DISTANCE px or more.
            layoutManager = ScrollingLinearLayoutManager(context, STANDARD_DELAY.toInt())
            adapter =  this@GenreFragment.adapter
        }

        // Attaching loads genres and calls updateGenres, so the list already has its adapter and
        // layout manager when data arrives.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun updateGenres(list: LiveData<List<PresentGenre>>) {
        // The fragment is the lifecycle owner, and each emitted list replaces the adapter's
        // contents.
        list.observe(this, Observer {
            adapter.setData(it)
        })
    }

    inner class ScrollingLinearLayoutManager(context: Context, private val duration: Int) : LinearLayoutManager(context) {

        override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
            // Estimates the scroll distance as rows between the first visible child and the
            // target, times that child's height, so it assumes rows of equal height. Example:
            // first visible 3, target 23, height 100 px gives 2000 px.
            val firstVisibleChild = recyclerView!!.getChildAt(0)
            val height = firstVisibleChild.height
            val positionInfo = recyclerView.getChildPosition(firstVisibleChild)
            val distance = Math.abs((positionInfo - position) * height)
            var scrollDistance = distance
            // When the target is the first visible row, the child's offset from the top is used
            // instead, so a partly hidden row still gets a distance.
            if (scrollDistance == 0) {
                scrollDistance = Math.abs(firstVisibleChild.y).toInt()
            }
            val smoothScroller = SmoothScroller(recyclerView.context, scrollDistance, duration)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        inner class SmoothScroller(
                context: Context,
                private val distanceInPixels: Int,
                duration: Int
        ) : LinearSmoothScroller(context) {
            private val millisecondsPerPx: Float
            private val duration: Int

            init {
                // The default per-pixel speed for the screen density, also used for short scrolls.
                millisecondsPerPx = calculateSpeedPerPixel(context.resources.displayMetrics)
                // Short distances scroll at the default speed, long ones take the given duration
                // At 10000 px or more, the whole scroll takes the fixed duration (200 ms from this
                // fragment), however far it goes.
                this.duration = if (distanceInPixels < DEFAULT_DISTANCE) {
                    (Math.abs(distanceInPixels) * millisecondsPerPx).toInt()
                } else {
                    duration
                }
            }

            override fun calculateTimeForScrolling(dx: Int): Int {
                // Spreads the total duration over each chunk in proportion to its share of the
                // distance. Example: duration 200, distance 20000, dx 5000 gives 50 ms.
                val proportion = dx.toFloat() / distanceInPixels
                return (duration * proportion).toInt()
            }

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                // Defers to the layout manager for the direction toward the target.
                return this@ScrollingLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
            }

            override fun getVerticalSnapPreference(): Int {
                // Aligns the target row with the top of the list, so the chosen letter's first
                // genre lands at the top.
                return SNAP_TO_START
            }
        }
    }
}
