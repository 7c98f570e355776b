/*
 * Implements the playlist use case by passing edits to the playlist repository and building
 * observable playlists from repository sources. One PlayListSource, fed by the player play list
 * and every audio, clip, movie and show source, serves as the player queue. CurrentItemIndexSource
 * derives the selected index from that queue, and CurrentItemSource derives the item from both.
 * Selection calls all go to the index source, which posts its values, so observers see changes
 * asynchronously. Other playlists get a new PlayListSource for their id on each call.
 */
package com.jalmero.televzr_player.domain.usecases.interactor

import androidx.lifecycle.LiveData
import io.reactivex.schedulers.Schedulers
import com.jalmero.televzr_player.domain.entity.Media
import com.jalmero.televzr_player.domain.entity.PlayList
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.Movie
import com.jalmero.televzr_player.domain.entity.video.TVShow
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.audio.switchToMutable
import com.jalmero.televzr_player.domain.usecases.map
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import com.jalmero.televzr_player.domain.usecases.repository.PlayListRepository
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase

class PlayListInteractor(
	private val playListRepository: PlayListRepository,
	private val audioRepository: AudioRepository,
	private val videoRepository: VideoRepository
) : BaseInteractor(), PlayListUseCase {

	/**
	 * Init blocks and property initialisers run in declaration order, so the clear request is made
	 * before the queue source below is created.
	 */
	init {
		playListRepository.clearPlayerPlayList()
	}

	/**
	 * The player queue joins the player play list with all media sources, under the fixed id and
	 * name from the companion.
	 */
	private val playListSource =
		PlayListSource(
			playListRepository.getPlayerPlayList(),
			audioRepository.getAudios(),
			videoRepository.getClips(),
			videoRepository.getMovies(),
			videoRepository.getShows(),
			PLAYER_PLAY_LIST_ID,
			PLAYER_PLAY_LIST_NAME
		)

	/**
	 * Must follow playListSource, which it observes; the item source needs both, so it comes last,
	 * and reordering would hand them null at construction.
	 */
	private val currentItemIndexSource = CurrentItemIndexSource(playListSource)
	private val currentItemSource = CurrentItemSource(playListSource, currentItemIndexSource)

	companion object {
		// Used only for the queue's PlayListSource; the by-id lookups pass the requested id and an
		// empty name instead.
		private const val PLAYER_PLAY_LIST_ID = -1488L
		private const val PLAYER_PLAY_LIST_NAME = "PlayerPlayList"
	}

	/****************************************************************************************
	 * SELECTION                                                                            *
	 ****************************************************************************************/

	override fun updateCurrentIndex(index: Int) = currentItemIndexSource.updateIndex(index)
	/**
	 * Adds one to the index until it equals the list size, or posts 0 when there is no index yet;
	 * with 3 items and index 2 it posts 3, for which the current item becomes null, and a further
	 * call does nothing.
	 */
	override fun selectNext() = currentItemIndexSource.selectNext()
	/**
	 * These return the long-lived sources themselves, so every caller observes the same instances.
	 */
	override fun getCurrentItem(): LiveData<Media?> = currentItemSource
	/**
	 * An item with the same id as the selected one is ignored; otherwise its queue index is
	 * posted, or -1 when the queue lacks it.
	 */
	override fun updateCurrentItem(media: Media) = currentItemIndexSource.updateCurrentItem(media)
	override fun getCurrentItemIndex(): LiveData<Int> = currentItemIndexSource

	/****************************************************************************************
	 * PLAYLISTS CONTROL                                                                    *
	 ****************************************************************************************/

	override fun removeVideoFromPlayLists(videoId: Long) =
		playListRepository.removeVideoFromPlayLists(videoId)

	override fun removeAudioFromPlayLists(audioId: Long) =
		playListRepository.removeAudioFromPlayLists(audioId)

	/**
	 * Compares against the queue's current value, ignoring order; before the queue has a value
	 * this is false.
	 */
	override fun isContentPlaying(videoIds: List<Long>, audioIds: List<Long>): Boolean =
		playListSource.value?.run {
			isContentIdentical(video.map { it.id }, videoIds) && isContentIdentical(audio.map { it.id }, audioIds)
		} ?: false

	/**
	 * Sizes must match and every id in first must appear in second, so [2,1] against [1,2] is true
	 * while [1] against [1,2] fails on size.
	 */
	private fun isContentIdentical(first: List<Long>, second: List<Long>) =
		if (first.size != second.size) false else first.all(second::contains)

	override fun addClipToPlayList(playListId: Long, clipId: Long) =
		playListRepository.addClipToPlayList(playListId, clipId)

	override fun addArtistToPlayList(playListId: Long, artistId: Long) =
		playListRepository.addArtistToPlayList(playListId, artistId)

	override fun addAlbumToPlayList(playListId: Long, albumId: Long) =
		playListRepository.addAlbumToPlayList(playListId, albumId)

	override fun addAudiosToPlayList(playListId: Long, audioIds: List<Long>) =
		playListRepository.addAudiosToPlayList(playListId, audioIds)

	override fun addVideosToPlayList(playListId: Long, videoIds: List<Long>) =
		playListRepository.addVideosToPlayList(playListId, videoIds)

	/**
	 * Yields null for a playlist with no audio and no video, rather than an empty list.
	 */
	override fun getPlayListImagesById(id: Long): LiveData<List<String>?> =
		getPlayListById(id).switchToMutable {
			if (it.audio.isEmpty() && it.video.isEmpty()) null
			else mutableSetOf<String>().apply {
				// The cast requires the audio list to hold only Audio; album art is added even
				// when empty, unlike video images, and the set drops repeats while keeping
				// first-seen order.
				it.audio.forEach { add((it as Audio).albumArtSource) }
				it.video.run {
					forEach {
						when (it) {
							is Movie -> if (it.poster.isNotEmpty()) add(it.poster)
							is Clip -> if (it.imageSource.isNotEmpty()) add(it.imageSource)
						}
					}
				}
			}.toList()
		}

	/**
	 * Each call builds a new source for this id and flattens it to audio items followed by video
	 * items.
	 */
	override fun getPlayListMediaById(id: Long): LiveData<List<Media>> =
		PlayListSource(
			playListRepository.getPlayListById(id),
			audioRepository.getAudios(),
			videoRepository.getClips(),
			videoRepository.getMovies(),
			videoRepository.getShows(),
			id,
			""
		).switchToMutable {
			listOf(it.audio, it.video).flatten()
		}

	/**
	 * Returns a fresh source per call, so callers sharing one playlist must keep and reuse the
	 * returned LiveData.
	 */
	override fun getPlayListById(id: Long): LiveData<PlayList> = PlayListSource(
		playListRepository.getPlayListById(id),
		audioRepository.getAudios(),
		videoRepository.getClips(),
		videoRepository.getMovies(),
		videoRepository.getShows(),
		id,
		""
	)

	override fun addAudioToPlayList(playListId: Long, audioId: Long) =
		playListRepository.addAudioToPlayList(playListId, audioId)

	override fun createPlayList(name: String) = playListRepository.createPlayList(name)

	override fun deletePlayList(id: Long) = playListRepository.deletePlayList(id)

	override fun replacePlayerPlayListVideos(ids: List<Long>) =
		playListRepository.replacePlayerPlayListVideo(ids)

	override fun replacePlayerPlayListAudios(ids: List<Long>) =
		playListRepository.replacePlayerPlayListAudio(ids)

	override fun updatePlayList(playListId: Long, audioIds: List<Long>, videoIds: List<Long>, name: String) {
		playListRepository.updatePlayList(playListId, audioIds, videoIds, name)
	}

	override fun addToPlayList(playListToId: Long, playListFromId: Long) =
		playListRepository.addToPlayList(playListToId, playListFromId)

	override fun replacePlayerPlayListMedia(playListId: Long) {
		playListRepository.replacePlayerPlayListMedia(playListId)
	}

	override fun addToPlayerPlayList(playListId: Long) =
		playListRepository.addToPlayerPlayList(playListId)

	override fun getPlayerPlayList(): LiveData<PlayList> = playListSource

	/**
	 * Sorted newest first by creationDate, again on each repository update.
	 */
	override fun getPlayLists(): LiveData<List<PlayList>> =
		playListRepository.getAllPlayLists().map { it.sortedByDescending { playList -> playList.creationDate } }

	/**
	 * Removes the queue's item with this id through the repository for its type. With no such
	 * item, nothing changes.
	 */
	override fun deleteMediaItem(id: Long) {
		// Reads only the queue's current value, so a null value before its first update also
		// removes nothing.
		playListSource.value?.items?.firstOrNull { it.id == id }?.let {
			// Another Media type maps to null and starts no removal; the chosen Completable runs
			// on the io scheduler and this method returns without waiting for it.
			when (it) {
				is Clip -> videoRepository.removeClipById(it.id)
				is Movie -> videoRepository.removeMovieById(it.id)
				is TVShow -> videoRepository.removeTVShowById(it.id)
				is Audio -> audioRepository.removeAudioById(it.id)
				else -> null
			}?.subscribeOn(Schedulers.io())?.subscribe()
		}
	}

}
