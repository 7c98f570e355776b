/*
 * Shows a screen for editing a playlist's title and track order. It reads the playlist id from its
 * arguments, binds a presenter built from a router and a playlist use case, and attaches itself to
 * that presenter once the view exists. The presenter sends LiveData back through updatePlaylist
 * and updatePlayListContent, and the list reaches the adapter through setPlayListData. Title
 * edits, apply and close taps, item menus, removals and drags all go to the presenter. Reordering
 * uses an ItemTouchHelper that starts only from onDragged, and each removal offers an undo
 * snackbar.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.main.content.playList.edit.common.PlayListEditAdapter
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.PresentPlayList
import com.jalmero.televzr_player.presentation.utils.extintions.hideKeyboard
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class PlayListEditFragment : BaseFragment(), PlayListEditContract.View {
    private val presenter: PlayListEditContract.Presenter by instance()

    private lateinit var touchHelper: ItemTouchHelper


    companion object {
        private const val KEY_PLAYLIST_ID = "KEY_PLAYLIST_ID"
        /**
         * Stores the id under KEY_PLAYLIST_ID; onViewCreated reads it back and falls back to -1
         * when the key is absent.
         */
        fun newInstance(id: Long): PlayListEditFragment {
            val fragment = PlayListEditFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_PLAYLIST_ID, id)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * The module is named after this class, and the presenter is bound as a singleton within
     * whichever container uses this module.
     */
    override fun diModule() = Kodein.Module(javaClass.name) {
        bind<PlayListEditContract.Presenter>() with singleton {
            val router = instance<PlayListEditContract.Router>()
            val playListUseCase: PlayListUseCase = instance()
            PlayListEditPresenter(router, playListUseCase)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_play_list_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, the list and listeners are never set up and no presenter is attached,
        // but the touch helper below is still attached.
        if (arguments != null) {
            val id = requireArguments().getLong(KEY_PLAYLIST_ID, -1L)
            // initView runs first so the adapter and listeners exist before the presenter is
            // attached.
            initView()
            presenter.attachView(this, id)
        }

        // onDragged depends on this assignment, because touchHelper is lateinit.
        touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Specify the directions of movement (drag)
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                // Swipe flags are 0, so rows can only be dragged vertically and never swiped.
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Both adapter positions go to the adapter; for example, dragging row 2 over row 1
                // calls onItemMove(2, 1). Returning true tells the helper the move was accepted.
                adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                // Return true if you want to support swipe-to-dismiss functionality
                return false
            }

            override fun isLongPressDragEnabled(): Boolean {
                // Dragging is started explicitly through onDragged, not by long press
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })
        // Uses the same R.id.content RecyclerView that initView configures.
        touchHelper.attachToRecyclerView(requireView().findViewById(R.id.content))
    }

    override fun onDragged(holder: RecyclerView.ViewHolder) {
        touchHelper.startDrag(holder)
    }

    /**
     * Built lazily on first use. The first two callbacks forward a row position to the presenter,
     * and the third hands drags to presenter.onItemDrag.
     */
    private val adapter: PlayListEditAdapter by lazy {
        PlayListEditAdapter(
            { position -> presenter.onItemMoreClick(position) },
            { position -> presenter.onItemRemoveClick(position) },
            presenter::onItemDrag
        )
    }

    private fun initView() {
        val rv = requireView().findViewById<RecyclerView>(R.id.content)
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = adapter

        requireView().findViewById<TextInputEditText>(R.id.et_title).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Every change stores the full text. This also fires when updatePlaylist calls
                    // setText, which writes the same name again.
                    presenter.name = s.toString()
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }

        requireView().findViewById<AppCompatImageView>(R.id.btnApply).apply {
            setOnClickListener { _ ->
                presenter.onApplyClick()
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.btnClose).apply {
            setOnClickListener { _ ->
                presenter.onCloseClick()
            }
        }
    }

    override fun onDestroyView() {
        // Detaches before super so the presenter stops addressing the view while it is being torn
        // down.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun updatePlaylist(playlist: LiveData<PresentPlayList>) {
        playlist.observe(this) {
            // Stores the name before setText, so the presenter holds it even though the watcher
            // will store it again.
            presenter.name = it.name
            requireView().findViewById<TextInputEditText>(R.id.et_title).setText(it.name)
        }
    }

    override fun updatePlayListContent(data: LiveData<List<PresentMedia>>) {
        // The presenter receives each new list. setPlayListData is the path by which the list
        // reaches the adapter.
        data.observe(this) { presenter.setData(it) }
    }

    override fun setPlayListData(data: List<PresentMedia>) {
        adapter.setData(data)
    }


    override fun showUndoRemoveDialog(id: Long, index: Int) {
        val container = requireView()

        Snackbar.make(container, R.string.remove_track_undo_message, Snackbar.LENGTH_SHORT)
            .setAction(R.string.remove_track_undo) {
                // Sends back both the id and the original index, so the track can be reinserted
                // where it was. If the action is not tapped before the short snackbar closes,
                // nothing is called.
                presenter.onUndoItemRemove(id, index)
            }
            .show()
    }

    override fun onStop() {
        // Hides the keyboard before super.onStop so it does not stay open after the screen leaves
        // view.
        hideKeyboard()
        super.onStop()
    }
}
