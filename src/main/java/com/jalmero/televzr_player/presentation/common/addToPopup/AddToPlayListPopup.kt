/*
 * Shows a full-screen popup that lists playlists so an item, identified by an id, can be added to
 * one of them. The public show stores the id, inflates the layout, binds the lazily built adapter
 * and starts observing playlists from the use case for the given lifecycle owner. Picking a row
 * passes the playlist id and the stored id to onAddConfirm, then dismisses the popup. The
 * new-playlist row opens a second popup, and the name entered there goes to the use case. show
 * must run before any handler, because popupWindow and view are lateinit.
 */
package com.jalmero.televzr_player.presentation.common.addToPopup

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.domain.entity.PlayList
import com.jalmero.televzr_player.domain.usecases.interactor.audio.switchToMutable
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.presentation.common.addToPopup.common.PlayListAdapter
import com.jalmero.televzr_player.presentation.common.addToPopup.model.PresentPlayList
import com.jalmero.televzr_player.presentation.common.addToPopup.model.toPresentPlayList
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class AddToPlayListPopup(
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val onAddConfirm: (playListId: Long, pointId: Long) -> Unit
) : KodeinAware {
    private lateinit var popupWindow: PopupWindow
    private lateinit var view: View

    /**
     * Item id from the last public show call; it stays 0 until show has been called.
     */
    private var id: Long = 0

    private val _parentKodein by closestKodein(activity)
    /**
     * Extends the activity's closest container lazily, so playListUseCase is resolved only on
     * first access.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(_parentKodein)
    }
    override val kodeinTrigger = KodeinTrigger()

    private val playListUseCase: PlayListUseCase by instance()

    /**
     * Built once and reused across show calls, so every popup shown by this instance shares one
     * adapter.
     */
    private val adapter: PlayListAdapter by lazy {
        PlayListAdapter(this::handleAddToPlaylist, this::handleAddNewPlayList)
    }


    fun show(
        container: View,
        id: Long,
        onDismiss: (() -> Unit)? = null
    ) {
        this.id = id
        show(container, onDismiss)
    }

    private fun show(
        view: View,
        onDismiss: (() -> Unit)? = null
    ) {
        val popupView = LayoutInflater.from(activity)
            .inflate(R.layout.popup_playlists, null, false)

        this.view = view


        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.elevation = POPUP_ELEVATION
        }

        popupView.findViewById<RecyclerView>(R.id.playlistList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AddToPlayListPopup.adapter
        }

        // The root fills the screen, so a tap anywhere on it that a child does not consume
        // dismisses the popup.
        popupView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            popupWindow.dismiss()
        }

        reloadPlaylists()

        // Paired with isOutsideTouchable and isFocusable so outside touches and the back key can
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        popupWindow.setOnDismissListener { onDismiss?.invoke() }
        popupWindow.showAtLocation(view, android.view.Gravity.CENTER, 0, 0)
    }

    /**
     * Each call adds another observer bound to lifecycleOwner, so repeated show calls stack
     * observers. The lambda lets the adapter fetch images for a playlist by its id.
     */
    private fun reloadPlaylists() {
        playListUseCase.getPlayLists()
            .switchToMutable { it.map(PlayList::toPresentPlayList) }
            .observe(
                lifecycleOwner,
                Observer { data ->
                    adapter.updateData(data) {
                        playListUseCase.getPlayListImagesById(it)
                    }
                })
    }

    private fun handleNeedCreatePlaylist(name: String) {
        playListUseCase.createPlayList(name)
    }

    private fun handleAddToPlaylist(playList: PresentPlayList) {
        // id is the stored item id, not the playlist's id.
        onAddConfirm.invoke(playList.id, id)
        popupWindow.dismiss()
    }

    private fun handleAddNewPlayList() {
        // view is the container passed to the most recent show.
        NewPlayListPopup.show(activity, view, this::handleNeedCreatePlaylist)
    }


    companion object {
        private const val POPUP_ELEVATION = 4.0F
    }
}
