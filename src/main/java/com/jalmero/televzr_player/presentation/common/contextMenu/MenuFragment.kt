/*
 * Shows a list of menu items, with an optional header row first, in a RecyclerView, and slides the
 * item container in from below on open and back down on dismiss. newInstance puts the items and
 * header resource in the arguments and keeps the click callbacks in fields. onViewCreated reads
 * both to build the adapter and the background click. Both slides time their steps with Rx timers
 * held in one CompositeDisposable, which onDestroyView clears.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.common.contextMenu.common.DismissListener
import com.jalmero.televzr_player.presentation.common.contextMenu.common.MenuAdapter
import com.jalmero.televzr_player.presentation.common.contextMenu.model.Header
import com.jalmero.televzr_player.presentation.common.contextMenu.model.MenuItem
import com.jalmero.televzr_player.presentation.common.contextMenu.model.toItems
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

class MenuFragment : Fragment(), DismissListener {

    private lateinit var onMenuItemClick: (MenuItem) -> Unit
    private lateinit var onBackgroundClick: () -> Unit
    /**
     * The adapter gets a lambda; when that lambda gets a view, this receives the same view plus a
     * callback that runs onBackgroundClick. When this is null, the lambda does nothing.
     */
    var headerDrawer: ((View, () -> Unit) -> Unit)? = null
    private lateinit var adapter: MenuAdapter
    private var disposables = CompositeDisposable()
    /**
     * Set by the first dismiss and never reset, so each instance runs its leave animation at most
     * once.
     */
    private var isLeaving = false

    /**
     * The leave animation runs first, and onComplete is called ANIM_DURATION ms later. Taps made
     * while the menu leaves are ignored, so onComplete runs once.
     */
    override fun dismiss(onComplete: () -> Unit) {
        if (isLeaving) return
        isLeaving = true
        startLeaveAnimation(onComplete)
    }

    companion object {
        private const val STANDARD_POSITION = 0f

        private const val KEY_ITEMS = "KEY_ITEM"
        private const val KEY_HEADER_RES = "HEADER_RES"

        private const val SHORT_DELAY = 100L
        private const val ANIM_DURATION = 400L

        fun newInstance(data: List<MenuItem>,
                        headerRes: Int,
                        listener: (MenuItem) -> Unit,
                        backgroundClick: () -> Unit,
                        headerDrawListener: ((View, () -> Unit) -> Unit)? = null): MenuFragment {

            return MenuFragment().apply {
                val bundle = Bundle()
                // Copied into an ArrayList because the Bundle call takes that type; as Parcelables
                // the items outlive recreation, unlike the callbacks.
                bundle.putParcelableArrayList(KEY_ITEMS, ArrayList(data))
                bundle.putInt(KEY_HEADER_RES, headerRes)
                arguments = bundle
                // Only newInstance sets these callbacks. They are not stored in the arguments, so
                // an instance the system restores has them uninitialized and closes itself.
                onMenuItemClick = listener
                onBackgroundClick = backgroundClick
                headerDrawer = headerDrawListener
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_context_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored instance is caught here, before the arguments are read, so it pops the back
        // stack instead of failing on the unset callbacks.
        if (!::onMenuItemClick.isInitialized) {
            requireFragmentManager().popBackStack()
            return
        }

        arguments!!.let { args ->
            args.getParcelableArrayList<MenuItem>(KEY_ITEMS)?.let {
                // A missing list and a null from toItems both end in the "menu is empty!"
                // exception; an empty list is not rejected and shows only the header, if there is
                // one.
                val tempList = it.toItems()
                if (tempList != null) {
                    val data = ArrayList(tempList)
                    // -1 means no header
                    val headerRes = args.getInt(KEY_HEADER_RES, -1)
                    if (headerRes != -1) {
                        // Inserted at index 0 so the header is the first row; the adapter also
                        // receives headerRes itself.
                        data.add(0, Header(headerRes))
                    }

                    adapter = MenuAdapter(onMenuItemClick, headerRes) { view ->
                        headerDrawer?.invoke(view) {
                            onBackgroundClick()
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.actions).apply {
                        layoutManager = LinearLayoutManager(context)
                        adapter = this@MenuFragment.adapter
                    }

                    adapter.setData(data)
                    // A tap on the root outside the rows only reports to onBackgroundClick;
                    // nothing here closes the menu on that tap.
                    requireView().findViewById<ConstraintLayout>(R.id.root).setOnClickListener {
                        onBackgroundClick()
                    }

                    animateContainer()
                } else {
                    throw Exception("menu is empty!")
                }
            } ?: throw Exception("menu is empty!")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the pending timers, so no enter or leave step touches the view after it
        // is gone, and an unfinished dismiss never calls its onComplete.
        disposables.clear()
    }

    // Moves the container below its own height, then slides it back in after a short delay
    private fun animateContainer() {
        requireView().findViewById<ConstraintLayout>(R.id.dataContainer).apply {
            post {
                // Runs in post so the container is laid out and its height is real; a container
                // 600 px tall gets translationY 600, which moves it just below its resting place
                // within 1 ms.
                requireView().findViewById<ConstraintLayout>(R.id.dataContainer)
                    .animate()
                    .translationY(requireView().findViewById<ConstraintLayout>(R.id.dataContainer).height.toFloat())
                    .setDuration(1)

                // The timer emits off the main thread, so observeOn moves the view changes back to
                // it; after 100 ms the container is made visible and slides from 600 to 0 over 400
                // ms.
                Observable.timer(SHORT_DELAY, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        requireView().findViewById<ConstraintLayout>(R.id.dataContainer).visibility = View.VISIBLE

                        requireView().findViewById<ConstraintLayout>(R.id.dataContainer)
                            .animate()
                            .translationY(STANDARD_POSITION)
                            .setDuration(ANIM_DURATION)
                    }.addTo(disposables)
            }
        }
    }

    private fun startLeaveAnimation(onComplete: () -> Unit) {
        requireView().findViewById<ConstraintLayout>(R.id.dataContainer).apply {
            post {
                if (requireView().findViewById<ConstraintLayout>(R.id.dataContainer) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.dataContainer)
                        .animate()
                        .translationY(requireView().findViewById<ConstraintLayout>(R.id.dataContainer).height.toFloat())
                        .setDuration(ANIM_DURATION)

                    // The wait equals the slide's duration, so onComplete runs when the slide down
                    // has ended rather than when it starts.
                    Observable.timer(ANIM_DURATION, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            onComplete()
                        }.addTo(disposables)
                }
            }
        }
    }

}
