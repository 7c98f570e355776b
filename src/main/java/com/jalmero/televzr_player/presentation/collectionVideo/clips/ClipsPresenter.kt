/*
 * Shows the clips of one category and starts playback from that list. loadCategory builds a
 * LiveData of clips filtered by type and passes it to the view. onItemClick later reads the
 * current value of that same LiveData to build the player's playlist, so loadCategory must run
 * before any click.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.clips

import androidx.lifecycle.LiveData
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.asPresentClips
import com.jalmero.televzr_player.presentation.models.toClip
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper

class ClipsPresenter(
    private val router: ClipsContract.Router,
    private val clipUseCase: ClipUseCase,
    private val playListUseCase: PlayListUseCase
) : BasePresenter<MediaListContract.View<PresentClip>>(), ClipsContract.Presenter {

    /**
     * Set only by loadCategory; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clipData: LiveData<List<PresentClip>>

    override fun loadCategory(type: ClipType) {
        // The filter captures type, so each call replaces the field with the result for the new
        // category instead of refiltering the earlier data.
        clipData = switchToMutable(clipUseCase.getClips().asPresentClips()) { clips ->
            clips.filter { it.type == type }
        }
        view?.updateItems(clipData)
    }

    override fun onItemClick(item: PresentClip) {
        playListUseCase.updateCurrentItem(item.toClip())
        // A null current value gives an empty id list. Otherwise the playlist holds exactly the
        // clips of the loaded category, in their list order.
        val ids = clipData.value.orEmpty().map { it.id }
        PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.RESUMED)
        playListUseCase.replacePlayerPlayListVideos(ids)
    }
}
