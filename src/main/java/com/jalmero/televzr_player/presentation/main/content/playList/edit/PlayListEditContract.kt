/*
 * Sets out the edit-playlist screen as three roles: a View that shows the playlist and its
 * content, a Presenter that takes the user's actions, and a Router for navigation. The presenter
 * is attached with the id of the playlist to edit. After a removal, the view offers an undo using
 * the removed item's content id and position.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.edit

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.PresentPlayList

interface PlayListEditContract {

    interface View : BaseContract.View {

        fun updatePlaylist(playlist: LiveData<PresentPlayList>)

        fun updatePlayListContent(data: LiveData<List<PresentMedia>>)

        fun showUndoRemoveDialog(contentId: Long, position: Int)

        fun setPlayListData(list: List<PresentMedia>)

        fun onDragged(holder: RecyclerView.ViewHolder)
    }

    interface Presenter : BaseContract.Presenter<View> {

        fun attachView(view: View, playListId: Long)

        fun onCloseClick()

        fun onApplyClick()

        fun onItemMoreClick(position: Int)

        /**
         * Takes the same content id and position pair that showUndoRemoveDialog receives.
         */
        fun onUndoItemRemove(contentId: Long, position: Int)

        var name: String

        fun setData(data: List<PresentMedia>)

        fun onItemRemoveClick(position: Int)

        /**
         * The presenter receives the dragged holder, and View.onDragged takes the same holder
         * type.
         */
        fun onItemDrag(holder: RecyclerView.ViewHolder)
    }

    interface Router {

        fun goBack()

        fun navigateToMediaContextMenu(presentMedia: PresentMedia)
    }
}
