/*
 * Declares the collection screen's MVP roles. The presenter exposes five LiveData lists for the
 * view to observe and turns title, item, add and downloads clicks into router navigation. The view
 * itself only carries out download resume and pause. CollectionPresenter implements this contract.
 */
package com.jalmero.televzr_player.presentation.main.content.collection

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.collectionView.common.ClickListener
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.PresentDownloadItem
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

interface CollectionContract {

    interface View : BaseContract.View {
        /**
         * Resuming is keyed by name and url, while pausing is keyed by the item id plus its
         * separate download id.
         */
        fun resumeDownloading(name: String, url: String)
        fun pauseDownloading(id: Long, downloadId: Int)
    }

    /**
     * Extending ClickListener lets the presenter receive download-row actions as a Bundle through
     * onClick.
     */
    interface Presenter : BaseContract.Presenter<View>, ClickListener {
        fun onMusicTitleClick()
        fun onMoviesTitleClick()
        fun onShowsTitleClick()
        fun onClipsTitleClick()
        fun onAddVideoClick()
        fun onClipClick(clipItem: PresentClip)
        fun onTrackClick(it: PresentAudio)
        fun onMovieClick(movieItem: PresentMovie)
        fun onTVShowClick(tvShoItem: PresentTVShow)
        fun onDownloadsTitleClick()

        /**
         * CollectionPresenter also reads the current values of these lists to build the player
         * playlist when a clip or track is clicked.
         */
        val musicData: LiveData<List<PresentAudio>>
        val downloadsData: LiveData<List<PresentDownloadItem>>
        val clipData: LiveData<List<PresentClip>>
        val movieData: LiveData<List<PresentMovie>>
        val tvShowData: LiveData<List<PresentTVShow>>
    }

    interface Router {
        fun navigateToMusic()
        fun navigateToClips()
        fun navigateToMovies()
        fun navigateToShows()
        fun navigateToAddFilesNetwork()
        fun navigateToPlayer(videoId: Long)
        fun navigateToDownloads()
        fun navigateToMovieDetails(id: Long)
        fun navigateToTVShowDetails(id: Long)
    }
}
