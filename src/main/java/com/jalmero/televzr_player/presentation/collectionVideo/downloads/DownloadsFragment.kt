/*
 * Shows the downloads list, pauses or deletes an entry when its row is swiped, and passes resume
 * and pause requests to DownloadService. The presenter is bound as a singleton in this fragment's
 * Kodein module and also given to the adapter. Once onViewCreated has wired the list, attaching
 * the presenter makes it call observeDownloads, whose emissions go to the adapter. onDestroyView
 * detaches it again.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.downloads

import android.graphics.Canvas
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.base.ToolbarListener
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.common.DownloadAdapter
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.PresentDownloadItem
import com.jalmero.televzr_player.presentation.downloads.DownloadService
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class DownloadsFragment : BaseFragment(), DownloadsContract.View {

    private val presenter by instance<DownloadsContract.Presenter>()

    /**
     * Created on first access in onViewCreated, which also resolves the injected presenter it is
     * built with.
     */
    private val adapter: DownloadAdapter by lazy { DownloadAdapter(presenter) }

    /**
     * The presenter's constructor argument is resolved by type from the Kodein container this
     * module is added to.
     */
    override fun diModule(): Kodein.Module = Kodein.Module {
        bind<DownloadsContract.Presenter>() with singleton { DownloadsPresenter(instance()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_downloads, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as ToolbarListener).setTitle(getString(R.string.in_progress))
        (activity as ToolbarListener).setColor(R.color.colorGrayF7)
        with(requireView().findViewById<RecyclerView>(R.id.downloadsList)) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DownloadsFragment.adapter
            ItemTouchHelper(object : ItemTouchHelper.Callback() {
                override fun getMovementFlags(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // No drag directions are given, so rows can only be swiped horizontally and
                    // never reordered.
                    return makeMovementFlags(0, ItemTouchHelper.START or ItemTouchHelper.END)
                }

                override fun onMove(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder
                ): Boolean {
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    Log.d("myLog", "dir: $direction")
                    // Any direction other than END pauses the item instead of deleting it.
                    if (direction == ItemTouchHelper.END) {
                        // The row's current adapter index is what the adapter receives to pick the
                        // item.
                        this@DownloadsFragment.adapter.onItemDelete(viewHolder.adapterPosition)
                    } else {
                        this@DownloadsFragment.adapter.onItemPause(viewHolder.adapterPosition)
                    }
                }

                override fun onChildDraw(
                        c: Canvas,
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        dX: Float,
                        dY: Float,
                        actionState: Int,
                        isCurrentlyActive: Boolean
                ) {
                    // Example: dX = -600 gives -1080 - (-600) = -480, so dragging further left
                    // moves the row back to the right. dX = -551 gives -529, a 20 px jump from
                    // -550. Rightward swipes (positive dX) pass through unchanged.
                    val thres: Float = -550f
                    var dif: Float = dX
                    // Past the threshold the drawn offset is reflected back
                    if (dif < thres) {
                        dif = ((thres-(dif+550))+20)
                    }
                    super.onChildDraw(
                            c,
                            recyclerView,
                            viewHolder,
                            dif,
                            dY,
                            actionState,
                            isCurrentlyActive
                    )
                }

                override fun isLongPressDragEnabled(): Boolean {
                    return false
                }

                override fun isItemViewSwipeEnabled(): Boolean {
                    return true
                }
            }).attachToRecyclerView(this)

        }
        // This is attached only after the adapter is set, because attachView at once registers the
        // observer that feeds adapter.updateData.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detached before the view goes away, pairing with the attachView call in onViewCreated.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun observeDownloads(downloads: LiveData<List<PresentDownloadItem>>) {
        // The fragment itself is the LifecycleOwner, and each emitted list is handed to
        // adapter.updateData.
        downloads.observe(this, Observer { adapter.updateData(it) })
    }

    override fun resumeDownloading(name: String, url: String) {
        // DownloadService takes url before name, the reverse of this method's parameter order.
        DownloadService.startDownloading(requireActivity(), url, name)
    }

    override fun pauseDownloading(itemId: Long, downloadId: Int) {
        // Both the stored item's id and its downloadId are forwarded unchanged.
        DownloadService.pauseDownloading(requireActivity(), itemId, downloadId)
    }

    companion object {
        fun newInstance(): DownloadsFragment = DownloadsFragment()
    }
}
