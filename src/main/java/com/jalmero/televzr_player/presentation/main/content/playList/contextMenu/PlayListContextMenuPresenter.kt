/*
 * Presenter for a playlist's context menu: it asks for runtime permissions, shows the menu, and
 * turns menu choices into calls on the router, the view or the playlist use case. onMoreClick
 * stores the chosen playlist in item, and every later action reads item.id, so onMoreClick must
 * run first. After attachView, the local shuffle flag follows PlaylistHelper's shuffle stream, and
 * onShuffleClick sends the toggled value back through another helper subject. All subscriptions go
 * into the base disposables.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.contextMenu

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.PresentPlayList
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.jalmero.televzr_player.presentation.player.common.enums.OnOffState
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.rxkotlin.addTo

class PlayListContextMenuPresenter(
    private val router: PlayListContextMenuContract.Router,
    private val rxPermissions: RxPermissions,
    private val permissions: List<String>,
    private val playListUseCase: PlayListUseCase
) : BasePresenter<PlayListContextMenuContract.View>(),
    PlayListContextMenuContract.Presenter {

    /**
     * Lateinit and set only in onMoreClick; calling any id-based action before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var item: PresentPlayList
    /**
     * Starts as false and changes only when the helper emits or when the user toggles shuffle.
     */
    private var shuffleMode: Boolean = false

    override fun attachView(view: PlayListContextMenuContract.View) {
        super.attachView(view)

        // Keeps shuffleMode matching the player's current mode, so the next toggle flips the real
        // state and not a stale one.
        PlaylistHelper.onShuffleModChanged
            .subscribe {
                when(it){
                    OnOffState.OFF -> shuffleMode = false
                    OnOffState.ON -> shuffleMode = true
                }
            }
            .addTo(disposables)
    }

    override fun onBackPressed() {
        router.goBack()
    }

    override fun onMoreClick(playList: PresentPlayList) {
        item = playList

        // RxPermissions emits a single boolean that is true only if every permission in the list
        // is granted. The menu opens only in that case.
        rxPermissions
            .request(*permissions.toTypedArray())
            .subscribe { granted ->
                if (!granted){
                    view?.showTextMessageDialog(R.string.error_need_permission)
                } else {
                    view?.showContextMenu(item)
                }
            }
            .addTo(disposables)
    }

    override fun onEditClick() {
        router.navigateToEditPlayList(item.id)
    }

    override fun onShuffleClick() {
        // The new value is what gets published, for example a flag of false becomes true and sends
        // ON.
        shuffleMode = !shuffleMode

        PlaylistHelper.onNeedShuffleModChange
            .onNext(
                if (shuffleMode) {
                    OnOffState.ON
                } else {
                    OnOffState.OFF
                })
    }

    override fun onPlayNextClick() {
        playListUseCase.replacePlayerPlayListMedia(item.id)
    }

    override fun onAddToPlayQueueClick() {
        playListUseCase.addToPlayerPlayList(item.id)
    }

    override fun onAddToAnotherPlayListClick() {
        view?.showAddToPopup()
    }

    override fun onAddToPlayList(playListId: Long) {
        // The stored playlist is the source and playListId is the target it is added to.
        playListUseCase.addToPlayList(playListId, item.id)
    }

    override fun onDeleteClick() {
        view?.showDeleteFileDialog()
    }

    override fun onDeleteConfirmed() {
        // Runs only after the delete dialog from onDeleteClick is confirmed.
        playListUseCase.deletePlayList(item.id)
    }

}
