/*
 * Backs the playlist edit screen. attachView loads the playlist and its media through the use case
 * and hands them to the view. setData then sets up the editable list that removal, undo and the
 * item callbacks work on. An untouched snapshot (initialMedia) is kept next to a working copy
 * (media): removals change only the copy, so undo can still find the item by id. onApplyClick
 * saves the working order and name through the use case and leaves through the router.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.edit

import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.asPresentMedia
import com.jalmero.televzr_player.presentation.models.asPresentPlayList
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio

class PlayListEditPresenter(
    private val router: PlayListEditContract.Router,
    private val playListUseCase: PlayListUseCase
) : BasePresenter<PlayListEditContract.View>(),
    PlayListEditContract.Presenter {

    /**
     * Both lists are lateinit, so setData must run before any item callback or apply.
     */
    private lateinit var initialMedia: List<PresentMedia>
    private lateinit var media: MutableList<PresentMedia>
    override lateinit var name: String
    /**
     * Stays -1 until attachView supplies the playlist id.
     */
    private var id: Long = -1L

    override fun attachView(view: PlayListEditContract.View, id: Long) {
        super.attachView(view)
        this.id = id
        view.updatePlaylist(playListUseCase.getPlayListById(id).asPresentPlayList())
        view.updatePlayListContent(playListUseCase.getPlayListMediaById(id).asPresentMedia())
    }

    override fun setData(content: List<PresentMedia>) {
        initialMedia = content
        media = mutableListOf<PresentMedia>().apply { addAll(content) }
        view?.setPlayListData(media)
    }

    override fun onItemRemoveClick(index: Int) {
        // The dialog gets the id and index before removal, because media[index] points at another
        // item afterwards.
        view?.showUndoRemoveDialog(media[index].id, index)
        media.removeAt(index)
        view?.setPlayListData(media)
    }

    override fun onUndoItemRemove(id: Long, index: Int) {
        // Searches the snapshot, since the item is no longer in media; adding at index puts it
        // back in its old slot.
        initialMedia.firstOrNull { it.id == id }?.let {
            media.add(index, it)
            view?.setPlayListData(media)
        }
    }

    override fun onItemMoreClick(index: Int) {
        router.navigateToMediaContextMenu(media[index])
    }

    override fun onItemDrag(holder: RecyclerView.ViewHolder) {
        view?.onDragged(holder)
    }

    override fun onApplyClick() {
        // Audio items become audioIds and every other PresentMedia subtype goes to videoIds, each
        // keeping the edited order.
        playListUseCase.updatePlayList(
            playListId = id,
            audioIds = media.filterIsInstance<PresentAudio>().map { it.id },
            videoIds = media.filter { it !is PresentAudio }.map { it.id },
            name = name
        )
        router.goBack()
    }

    override fun onCloseClick() {
        router.goBack()
    }

}
