/*
 * Backs the collection screen. It exposes LiveData lists of audio, downloads, clips, movies and
 * shows, built from the use cases when the presenter is constructed, and turns clicks into router
 * navigation or playlist changes. A clip or track click sets the current item, rebuilds the player
 * playlist from the ids in the matching LiveData and signals a resumed played state through
 * PlaylistHelper. Download-row clicks arrive as a Bundle through onClick and are passed to the
 * view as resume or pause commands.
 */
package com.jalmero.televzr_player.presentation.main.content.collection

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.domain.usecases.interactor.audio.switchToMutable
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.download.DownloadUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.DownloadAction
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.PresentDownloadItem
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.toPresent
import com.jalmero.televzr_player.presentation.models.asPresentAudios
import com.jalmero.televzr_player.presentation.models.asPresentClips
import com.jalmero.televzr_player.presentation.models.asPresentMovies
import com.jalmero.televzr_player.presentation.models.asPresentShows
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.toAudio
import com.jalmero.televzr_player.presentation.models.toClip
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.tbruyelle.rxpermissions2.RxPermissions

class CollectionPresenter(
    private val router: CollectionContract.Router,
    private val audioUseCase: AudioUseCase,
    private val clipUseCase: ClipUseCase,
    private val movieUseCase: MovieUseCase,
    private val showUseCase: ShowUseCase,
    private val playListUseCase: PlayListUseCase,
    private val downloadUseCase: DownloadUseCase,
    private val rxPermission: RxPermissions,
    private val readPermission: String
) : BasePresenter<CollectionContract.View>(), CollectionContract.Presenter {

    override fun onClipsTitleClick() {
        router.navigateToClips()
    }

    override fun onMoviesTitleClick() {
        router.navigateToMovies()
    }

    override fun onShowsTitleClick() {
        router.navigateToShows()
    }

    override fun onMusicTitleClick() {
        router.navigateToMusic()
    }

    /**
     * The playlist keeps the order of clipData's current value, and it is empty if no value has
     * been emitted yet. The current item is set before the playlist is replaced.
     */
    override fun onClipClick(clipItem: PresentClip) {
        playListUseCase.updateCurrentItem(clipItem.toClip())
        val playList = clipData.value.orEmpty().map { it.id }
        PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.RESUMED)
        playListUseCase.replacePlayerPlayListVideos(playList)
    }

    /**
     * Tracks are queued by title whatever order musicData holds, so titles "Beta" then "Alpha"
     * give Alpha's id first, then Beta's.
     */
    override fun onTrackClick(item: PresentAudio) {
        playListUseCase.updateCurrentItem(item.toAudio())
        val playlist = musicData.value.orEmpty()
            .sortedBy { it.title }
            .map { it.id }
        PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.RESUMED)
        // Unlike onClipClick, a track click also empties the video playlist. It announces the
        // tapped item on updateCurrentPlaylistItem only after the audio list is set.
        playListUseCase.replacePlayerPlayListVideos(emptyList())
        playListUseCase.replacePlayerPlayListAudios(playlist)
        PlaylistHelper.updateCurrentPlaylistItem.onNext(item)
    }

    override fun onMovieClick(movieItem: PresentMovie) {
        router.navigateToMovieDetails(movieItem.id)
    }

    override fun onTVShowClick(tvShoItem: PresentTVShow) {
        router.navigateToTVShowDetails(tvShoItem.id)
    }

    /**
     * The action is read with DownloadAction.fromBundle and the row from the "item" parcelable.
     * Without an item nothing happens, and actions other than RESUME and PAUSE are ignored.
     */
    override fun onClick(args: Bundle) {
        val action = DownloadAction.fromBundle(args)
        val item: PresentDownloadItem? = args.getParcelable("item")
        item?.let {
            when (action) {
                DownloadAction.RESUME -> {
                    // After a resume, the downloads use case is invalidated; a pause does not do
                    // this.
                    view?.resumeDownloading(item.name, item.url)
                    downloadUseCase.invalidate()
                }
                DownloadAction.PAUSE -> {
                    view?.pauseDownloading(item.id, item.downloadId)
                }
                else -> {
                }
            }
        }


    }

    override fun onAddVideoClick() {
        router.navigateToAddFilesNetwork()
    }


    /**
     * These initializers run once, when the presenter is constructed, so each use case query is
     * made once per presenter instance rather than once per attach.
     */
    override val musicData = audioUseCase.getAudioList().asPresentAudios()
    /**
     * switchToMutable receives a lambda that maps every download in a list to its presentation
     * form with toPresent.
     */
    override val downloadsData = downloadUseCase.getAllDownloads().switchToMutable { list ->
        list.map { it.toPresent() }
    }
    override val clipData = clipUseCase.getClips().asPresentClips()
    override val movieData = movieUseCase.getMovies().asPresentMovies()
    override val tvShowData = showUseCase.getShows().asPresentShows()

    override fun onDownloadsTitleClick() = router.navigateToDownloads()
}
