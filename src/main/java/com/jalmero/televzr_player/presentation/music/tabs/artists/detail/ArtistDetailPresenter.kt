/*
 * Drives an artist detail screen on top of MediaDetailPresenter, turning the artist and album use
 * case results into presentation models. loadItem maps the artist and, as a side effect, records
 * the ids of every audio in its albums, which calculatePlayListIds later hands back for playback.
 * Album taps are sent to the router by album id.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.detail

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.ArtistUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.models.toPresentAlbum
import com.jalmero.televzr_player.presentation.models.toPresentArtist
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaDetailPresenter

class ArtistDetailPresenter(private val router: ArtistDetailContract.Router,
                            private val artistUseCase: ArtistUseCase,
                            playListUseCase: PlayListUseCase
) : MediaDetailPresenter<PresentArtist, PresentAlbum>(playListUseCase),
    ArtistDetailContract.Presenter {

    // Ids of all audios across the artist's albums, set once the artist is loaded
    private lateinit var ids: List<Long>

    /**
     * Navigation carries only the album id, so the album screen must load its own data.
     */
    override fun onItemClick(item: PresentAlbum) {
        router.fromArtistDetailToAlbumDetail(item.id)
    }

    /**
     * Until loadItem's mapping lambda has run, ids is unset, so this returns an empty list instead
     * of throwing on the lateinit read.
     */
    override fun calculatePlayListIds(): List<Long> = if(::ids.isInitialized) ids else emptyList()

    override fun loadItem(itemId: Long): LiveData<PresentArtist> =
        artistUseCase.getArtistById(itemId).switchToMutable {
            // Flattens audios in album order: albums holding audios [1, 2] and [3] give ids [1, 2,
            // 3]; duplicates are kept.
            val audioWithoutAlbums = mutableListOf<Audio>()
            it.albums.forEach{ a ->
                audioWithoutAlbums.addAll(a.audios)
            }
            ids = audioWithoutAlbums.map{ aud -> aud.id }
            it.toPresentArtist()
        }

    /**
     * Albums come from a separate use case call, not from the artist mapped in loadItem.
     */
    override fun loadItemDetails(itemId: Long): LiveData<List<PresentAlbum>> =
        artistUseCase.getArtistAlbums(itemId).switchToMutable {
            it.map {a ->
                a.toPresentAlbum()
            }
        }
}
