package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailSeasons.common

import android.view.View
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentSeason
import com.jalmero.televzr_player.presentation.updatableAdapter.DiffCallback
import com.jalmero.televzr_player.presentation.updatableAdapter.UpdatableAdapter

//Adapter is a bridge between a dataset and an adapterView (in this case recycler View)
//In this case the adapter specific type is a season
class SeasonsAdapter : UpdatableAdapter<PresentSeason, SeasonViewHolder>(R.layout.list_item_season) {

    //Viewholder created for a season so it can later be presented as UI
    override fun createViewHolder(v: View) = SeasonViewHolder(v)

    /**
     * areContentsTheSame uses PresentSeason's equals. Any difference it reports causes a rebind,
     * which passes the new episodes to the nested adapter.
     */
    override fun createDiffCallback(oldList: List<PresentSeason>, newList: List<PresentSeason>): DiffCallback<PresentSeason> =
        SeasonDiffCallback(oldList, newList)

    /**
     * Seasons are matched by seasonNumber. A season whose episodes changed keeps its identity and
     * is rebound rather than removed and inserted.
     */
    private inner class SeasonDiffCallback(oldList: List<PresentSeason>, newList: List<PresentSeason>) :
        DiffCallback<PresentSeason>(oldList, newList) {

        //Same seasons are detected (needed for animating changes)
        override fun areItemsTheSame(old: PresentSeason, season: PresentSeason) =
            old.seasonNumber == season.seasonNumber

        //item is detected as different when both seasons are not equal
        override fun areContentsTheSame(old: PresentSeason, season: PresentSeason) = old == season

    }
}
