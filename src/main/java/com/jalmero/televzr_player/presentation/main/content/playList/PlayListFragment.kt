/*
 * Shows the playlists in a two-column grid and sends user actions to two presenters. One presenter
 * opens a playlist, and the other handles each item's "more" context menu. A Kodein module owned
 * by this fragment binds both presenters as singletons, along with RxPermissions and the list of
 * storage permissions. Both presenters are attached once the view exists and detached before it is
 * destroyed. They call back through the View contracts, and the delete dialog and add-to popup
 * send their results back to the context-menu presenter.
 */
package com.jalmero.televzr_player.presentation.main.content.playList

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.common.addToPopup.AddToPlayListPopup
import com.jalmero.televzr_player.presentation.main.MainActivity
import com.jalmero.televzr_player.presentation.main.content.playList.common.PlayListAdapter
import com.jalmero.televzr_player.presentation.main.content.playList.contextMenu.PlayListContextMenuBuilder
import com.jalmero.televzr_player.presentation.main.content.playList.contextMenu.PlayListContextMenuContract
import com.jalmero.televzr_player.presentation.models.PresentPlayList
import com.jalmero.televzr_player.presentation.main.content.playList.contextMenu.PlayListContextMenuPresenter
import com.tbruyelle.rxpermissions2.RxPermissions

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

class PlayListFragment : BaseFragment(), PlayListContract.View,
    PlayListContextMenuContract.View {

    companion object {
        private const val SPAN_COUNT = 2

        fun newInstance() = PlayListFragment()
    }

    /**
     * RxPermissions is bound with a provider, so each lookup gets a new instance tied to this
     * fragment. The permission list carries a tag so the context presenter's third argument gets
     * this list and not some other List<String>.
     */
    override fun diModule() = Kodein.Module(javaClass.name) {
        bind<RxPermissions>() with provider { RxPermissions(this@PlayListFragment) }
        bind<List<String>>(tag = "externalStoragePermissions") with provider {
            listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        bind<PlayListContract.Presenter>() with singleton {
            PlayListPresenter(instance(), instance(), instance())
        }
        bind<PlayListContextMenuContract.Presenter>() with singleton {
            PlayListContextMenuPresenter(
                instance(),
                instance(),
                instance(tag = "externalStoragePermissions"),
                instance()
            )
        }
    }

    private val presenter by instance<PlayListContract.Presenter>()
    private val contextPresenter by instance<PlayListContextMenuContract.Presenter>()
    /**
     * Built lazily once per fragment instance and kept across view recreation. The first callback
     * opens the tapped playlist, and the second opens its context menu.
     */
    private val adapter by lazy {
        PlayListAdapter(
            { playList -> presenter.onPlaylistClick(playList) },
            { playList -> contextPresenter.onMoreClick(playList) }
        )
    }

    override fun handlePlayLists(result: LiveData<List<PresentPlayList>>) {
        // Each emitted list replaces the adapter's items. The adapter also gets a lambda that asks
        // the presenter for the images of the id it passes.
        result.observe(this, Observer { list ->
            adapter.updateItems(list) { presenter.getPlayListImages(it) }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_playlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setToolbarTitle(getString(R.string.playlists))
        with(requireView().findViewById<RecyclerView>(R.id.playlistList)) {
            // SPAN_COUNT of 2 gives two columns, laid out vertically and not reversed.
            layoutManager = GridLayoutManager(context, SPAN_COUNT, RecyclerView.VERTICAL, false)
            adapter = this@PlayListFragment.adapter
        }
        // The presenters are attached only after the adapter is installed, so anything they push
        // already has somewhere to go.
        presenter.attachView(this)
        contextPresenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detaching before super stops the presenters from calling back into a view that is being
        // torn down.
        presenter.detachView()
        contextPresenter.detachView()
        super.onDestroyView()
    }

    override fun showDeleteFileDialog() {
        // Only the positive button forwards to onDeleteConfirmed; the negative button just closes
        // the dialog.
        AlertDialog.Builder(context!!)
            .setTitle(getString(R.string.attention))
            .setMessage(getString(R.string.delete_playlist))
            .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                dialog.dismiss()
                contextPresenter.onDeleteConfirmed()
            }
            .setNegativeButton(getString(R.string.no)) { dialog, which -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun showTextMessageDialog(msg: Int) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun showContextMenu(playList: PresentPlayList) {
        // The menu needs the playlist's images, so it is built only once the image LiveData
        // delivers data.
        val imagesById = presenter.getPlayListImages(playList.id)
        imagesById
            .observe(
                this,
                object : Observer<List<String>?> {
                    override fun onChanged(data: List<String>?) {
                        // Null emissions are skipped, and the observer stays registered until a
                        // non-null list arrives.
                        data?.let {
                            // The fragment's disposables are passed in so that work the menu
                            // starts is collected with the fragment's other subscriptions.
                            PlayListContextMenuBuilder.build(
                                playList,
                                requireActivity() as AppCompatActivity,
                                contextPresenter,
                                disposables,
                                it
                            ).show()
                            // Show the menu only once, for the first loaded images
                            imagesById.removeObserver(this)
                        }
                    }
                }
            )
    }

    override fun showAddToPopup() {
        // The callback ignores its second argument and forwards only the chosen playlist id. The
        // popup is anchored to the activity's container view.
        AddToPlayListPopup(
            activity!!,
            this,
            { playListId, _ ->
                contextPresenter.onAddToPlayList(playListId)
            }
        ).show(activity!!.findViewById(R.id.container), -1L)
    }
}
