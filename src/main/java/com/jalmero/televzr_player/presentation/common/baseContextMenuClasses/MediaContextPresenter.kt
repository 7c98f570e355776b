/*
 * Base presenter for a media item's context menu. A click on an item stores that item and requests
 * the configured runtime permissions through RxPermissions. Only when all of them are granted does
 * it ask the view to show the menu for that item; otherwise it shows an error dialog. Later
 * actions, such as adding to a playlist, read the stored item.
 */
package com.jalmero.televzr_player.presentation.common.baseContextMenuClasses

import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.PresentObject
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.addTo

abstract class MediaContextPresenter<D : PresentObject>(
    private val rxPermissions: RxPermissions,
    private val permissions: List<String>
) : BasePresenter<MediaContextContract.View<D>>(), MediaContextContract.Presenter<D> {
    /**
     * The last item passed to onItemClick; it is null until then and is not reset by this class.
     */
    protected var item: D? = null

    override fun onItemClick(item: D) {
        this.item = item
        // The emitted Boolean is true only when every permission in the list is granted; addTo
        // ties the subscription to the disposables held by BasePresenter.
        rxPermissions.request(*permissions.toTypedArray())
            .subscribe {
                if (!it) {
                    view?.showTextMessageDialog(R.string.error_need_permission)
                    return@subscribe
                }
                view?.showContextMenu(item)
            }
            .addTo(disposables)
    }

    override fun onBgClicked() {
        view?.goBack()
    }

    override fun onAddToPlayListClick() {
        // Precondition: onItemClick must have run first, or the non-null assertion throws on the
        // null item.
        view?.showPopup(item!!.id)
    }

    override fun onDeletePermissinOk() {

    }

    override fun onShuffleClick() {

    }

    override fun onShowSubtitlesClick() {

    }

    override fun onRemoveClick() {
    }

    override fun onArtistClick() {
    }

    override fun onAlbumClick() {
    }

    override fun onDeleteClick() {
        view?.showDeleteFileDialog()
    }
}
