package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailSeasons.common

import android.view.View
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShowEpisode
import com.jalmero.televzr_player.presentation.updatableAdapter.DiffCallback
import com.jalmero.televzr_player.presentation.updatableAdapter.UpdatableAdapter

//Adapter which acts the same way but for Episodes rather than Seasons
class EpisodeAdapter : UpdatableAdapter<PresentTVShowEpisode, EpisodeViewHolder>(R.layout.list_item_episode) {

    override fun createViewHolder(v: View) = EpisodeViewHolder(v)

    /**
     * Built from the old and new lists so only rows that changed are updated, not the whole list.
     */
    override fun createDiffCallback(oldList: List<PresentTVShowEpisode>, newList: List<PresentTVShowEpisode>): DiffCallback<PresentTVShowEpisode> =
        EpisodeDiffCallback(oldList, newList)

    /**
     * Episodes are matched by episodeNumber only. Each season holder owns its own EpisodeAdapter,
     * so numbers are only compared within one season's list.
     */
    private inner class EpisodeDiffCallback(oldList: List<PresentTVShowEpisode>, newList: List<PresentTVShowEpisode>) :
            DiffCallback<PresentTVShowEpisode>(oldList, newList) {

        //Same episodes are detected (needed for animating changes)
        override fun areItemsTheSame(old: PresentTVShowEpisode, episode: PresentTVShowEpisode) =
                old.episodeNumber == episode.episodeNumber
        //item is detected as different when both episodes are not equal
        override fun areContentsTheSame(old: PresentTVShowEpisode, episode: PresentTVShowEpisode) = old == episode

    }
}
