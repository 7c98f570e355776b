/*
 * Supplies a pager with the two tabs of a show's detail screen. Position 0 is the info page and
 * position 1 is the seasons page, and both are built for the show id given to the constructor.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailInfo.ShowDetailInfoFragment
import com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailSeasons.ShowDetailSeasonsFragment

class ShowDetailPageAdapter(fm: FragmentManager, private val id: Long) : FragmentPagerAdapter(fm) {

    /**
     * This must match the size of titles and the branches of getItem; a larger count would reach
     * the branch that throws.
     */
    private val PAGES_COUNT = 2

    private val titles = arrayOf("Info", "Seasons")

    override fun getPageTitle(position: Int) = titles[position]

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ShowDetailInfoFragment.newInstance(id)
            1 -> ShowDetailSeasonsFragment.newInstance(id)
            else -> throw IllegalArgumentException("")
        }
    }

    override fun getCount() = PAGES_COUNT
}
