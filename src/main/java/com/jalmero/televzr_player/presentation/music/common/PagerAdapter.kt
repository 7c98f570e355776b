/*
 * Maps each tab position of a view pager to a music-browsing fragment, creating a new fragment
 * instance whenever the pager asks for a position.
 */
package com.jalmero.televzr_player.presentation.music.common

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.music.tabs.albums.AlbumsFragment
import com.jalmero.televzr_player.presentation.music.tabs.artists.ArtistsFragment
import com.jalmero.televzr_player.presentation.music.tabs.genre.GenreFragment
import com.jalmero.televzr_player.presentation.music.tabs.tracks.TracksFragment

class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    companion object {
        /**
         * Page count reported to the pager, so positions 0 to 3 get requested, and position 3
         * reaches the else branch.
         */
        private const val COUNT = 4
        private const val PAGE_FIRST = 0
        private const val PAGE_SECOND = 1
        private const val PAGE_THREE = 2
    }

    override fun getItem(position: Int): BaseFragment {
        return when (position) {
            PAGE_FIRST -> TracksFragment.newInstance()
            PAGE_SECOND -> AlbumsFragment.newInstance()
            // Position 2 is the last explicit case; position 3, or any other unmatched value,
            // yields the genre fragment.
            PAGE_THREE -> ArtistsFragment.newInstance()
            else -> GenreFragment.newInstance()
        }
    }

    override fun getCount(): Int {
        return COUNT
    }
}
