/*
 * Turns navigation requests from the app's screens into fragment transactions on the main
 * activity's supportFragmentManager. Each method builds a fragment with its newInstance factory,
 * passing the item id when the screen shows one item. It then hands the fragment to a replace or
 * add helper for one of four containers: R.id.container for sections, R.id.intermediateContainer
 * for detail and playlist-edit screens, R.id.addContainer for edit-meta, analytics and add-file
 * screens, and R.id.nowPlayingContainer for the player. The only state is the activity reference,
 * so every call acts on that activity's current fragment manager.
 */
package com.jalmero.televzr_player.presentation.main

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.extensions.addFragmentWithBackStack
import com.jalmero.televzr_player.extensions.replaceWithBackStack
import com.jalmero.televzr_player.extensions.replaceWithoutBackStack
import com.jalmero.televzr_player.presentation.collectionVideo.clips.ClipsContract
import com.jalmero.televzr_player.presentation.collectionVideo.clips.ClipsFragment
import com.jalmero.televzr_player.presentation.collectionVideo.clips.contextMenu.ClipContextMenuContract
import com.jalmero.televzr_player.presentation.collectionVideo.clips.editMeta.EditClipMetaContract
import com.jalmero.televzr_player.presentation.collectionVideo.clips.editMeta.EditClipMetaFragment
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.DownloadsFragment
import com.jalmero.televzr_player.presentation.collectionVideo.movies.MoviesContract
import com.jalmero.televzr_player.presentation.collectionVideo.movies.MoviesFragment
import com.jalmero.televzr_player.presentation.collectionVideo.movies.contextMenu.MovieContextMenuContract
import com.jalmero.televzr_player.presentation.collectionVideo.movies.detail.MovieDetailContract
import com.jalmero.televzr_player.presentation.collectionVideo.movies.detail.MovieDetailFragment
import com.jalmero.televzr_player.presentation.collectionVideo.movies.editMeta.EditMovieMetaContract
import com.jalmero.televzr_player.presentation.collectionVideo.movies.editMeta.EditMovieMetaFragment
import com.jalmero.televzr_player.presentation.collectionVideo.shows.ShowsContract
import com.jalmero.televzr_player.presentation.collectionVideo.shows.ShowsFragment
import com.jalmero.televzr_player.presentation.collectionVideo.shows.contextMenu.ShowContextMenuContract
import com.jalmero.televzr_player.presentation.collectionVideo.shows.editMeta.ShowEditMetaContract
import com.jalmero.televzr_player.presentation.collectionVideo.shows.editMeta.ShowEditMetaFragment
import com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.ShowDetailContract
import com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.ShowDetailFragment
import com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailInfo.ShowDetailInfoContract
import com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailSeasons.ShowDetailSeasonsContract
import com.jalmero.televzr_player.presentation.main.analytics.AnalyticsFragment
import com.jalmero.televzr_player.presentation.main.content.collection.CollectionContract
import com.jalmero.televzr_player.presentation.main.content.collection.CollectionFragment
import com.jalmero.televzr_player.presentation.main.content.playList.PlayListContract
import com.jalmero.televzr_player.presentation.main.content.playList.PlayListFragment
import com.jalmero.televzr_player.presentation.main.content.playList.contextMenu.PlayListContextMenuContract
import com.jalmero.televzr_player.presentation.main.content.playList.detail.PlayListDetailContract
import com.jalmero.televzr_player.presentation.main.content.playList.detail.PlayListDetailFragment
import com.jalmero.televzr_player.presentation.main.content.playList.edit.PlayListEditContract
import com.jalmero.televzr_player.presentation.main.content.playList.edit.PlayListEditFragment
import com.jalmero.televzr_player.presentation.main.content.recent.RecentContract
import com.jalmero.televzr_player.presentation.main.content.recent.RecentFragment
import com.jalmero.televzr_player.presentation.main.newFiles.AddNewFilesContract
import com.jalmero.televzr_player.presentation.main.newFiles.AddNewFilesFragment
import com.jalmero.televzr_player.presentation.main.newFiles.network.AddFileNetworkContract
import com.jalmero.televzr_player.presentation.main.newFiles.network.AddFileNetworkFragment
import com.jalmero.televzr_player.presentation.main.newFiles.network.sources.SitesManagerContract
import com.jalmero.televzr_player.presentation.main.newFiles.network.sources.SitesManagerFragment
import com.jalmero.televzr_player.presentation.main.profile.ProfileContract
import com.jalmero.televzr_player.presentation.main.profile.ProfileFragment
import com.jalmero.televzr_player.presentation.main.settings.SettingsContract
import com.jalmero.televzr_player.presentation.main.settings.SettingsFragment
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.music.MusicFragment
import com.jalmero.televzr_player.presentation.music.tabs.albums.AlbumsContract
import com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu.AlbumContextMenuContract
import com.jalmero.televzr_player.presentation.music.tabs.albums.detail.AlbumDetailFragment
import com.jalmero.televzr_player.presentation.music.tabs.albums.editMeta.AlbumEditMetaFragment
import com.jalmero.televzr_player.presentation.music.tabs.artists.ArtistsContract
import com.jalmero.televzr_player.presentation.music.tabs.artists.contextMenu.ArtistContextMenuContract
import com.jalmero.televzr_player.presentation.music.tabs.artists.detail.ArtistDetailContract
import com.jalmero.televzr_player.presentation.music.tabs.artists.detail.ArtistDetailFragment
import com.jalmero.televzr_player.presentation.music.tabs.artists.editMeta.ArtistEditMetaFragment
import com.jalmero.televzr_player.presentation.music.tabs.genre.GenreContract
import com.jalmero.televzr_player.presentation.music.tabs.genre.detail.GenreDetailFragment
import com.jalmero.televzr_player.presentation.music.tabs.tracks.TracksContract
import com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu.TrackContextMenuContract
import com.jalmero.televzr_player.presentation.music.tabs.tracks.editMeta.TrackEditMetaFragment
import com.jalmero.televzr_player.presentation.player.base.NowPlayingContract
import com.jalmero.televzr_player.presentation.player.landscape.PlayerLandscapeFragment
import com.jalmero.televzr_player.presentation.player.portrait.PlayerPortraitFragment

/**
 * One object implements all 35 Router interfaces listed below. Presenters typed to any of these
 * contracts therefore end up driving the same fragment manager and the same containers.
 */
class MainRouter(
    private val activity: MainActivity
) :
    CollectionContract.Router,
    RecentContract.Router,
    PlayListContract.Router,
    PlayListDetailContract.Router,
    PlayListEditContract.Router,
    PlayListContextMenuContract.Router,
    SettingsContract.Router,
    ClipsContract.Router,
    ClipContextMenuContract.Router,
    EditClipMetaContract.Router,
    MoviesContract.Router,
    MovieDetailContract.Router,
    EditMovieMetaContract.Router,
    MovieContextMenuContract.Router,
    ShowsContract.Router,
    ShowDetailContract.Router,
    ShowDetailInfoContract.Router,
    ShowDetailSeasonsContract.Router,
    ShowContextMenuContract.Router,
    ShowEditMetaContract.Router,
    NowPlayingContract.Router,
    ArtistsContract.Router,
    GenreContract.Router,
    TracksContract.Router,
    TrackContextMenuContract.Router,
    ArtistContextMenuContract.Router,
    AlbumsContract.Router,
    PlayerContract.Router,
    AlbumContextMenuContract.Router,
    ArtistDetailContract.Router,
    MainContract.Router,
    ProfileContract.Router,
    AddNewFilesContract.Router,
    AddFileNetworkContract.Router,
    SitesManagerContract.Router {

    /**
     * Analytics replaces whatever R.id.addContainer holds, through the back-stack helper, so
     * goBack can undo it. This call passes a lambda that builds the fragment; other calls use an
     * overload that takes a ready instance.
     */
    override fun navigateToAnalytics() {
        activity.supportFragmentManager.replaceWithBackStack(R.id.addContainer) {
            AnalyticsFragment.newInstance()
        }
    }

    /**
     * Swaps the player layout inside R.id.nowPlayingContainer with the no-back-stack helper, so
     * switching between portrait and landscape does not add an entry that goBack would pop.
     */
    override fun navigateToPortraitPlayer() {
        activity.supportFragmentManager.replaceWithoutBackStack(
            R.id.nowPlayingContainer,
            PlayerPortraitFragment.newInstance()
        )
    }

    /**
     * Mirrors navigateToPortraitPlayer with the landscape fragment in the same container, so
     * whichever layout was committed last is the one shown.
     */
    override fun navigateToLandscapePlayer() {
        activity.supportFragmentManager.replaceWithoutBackStack(
            R.id.nowPlayingContainer,
            PlayerLandscapeFragment.newInstance()
        )
    }

    /**
     * Downloads takes over R.id.container on the back stack. Clips, movies, shows and music do the
     * same, unlike collection, recent, playlist, settings, profile and add-files, which replace
     * that container without a back stack.
     */
    override fun navigateToDownloads() {
        activity.supportFragmentManager.replaceWithBackStack(R.id.container) {
            DownloadsFragment.newInstance()
        }
    }

    /**
     * Despite its general name, this only opens the track editor; audioId is passed through
     * unchanged to TrackEditMetaFragment.
     */
    override fun navigateToEditMeta(audioId: Long) {
        activity.supportFragmentManager.replaceWithBackStack(R.id.addContainer) {
            TrackEditMetaFragment.newInstance(audioId)
        }
    }

    fun init() {
    }

    /**
     * Pops the top back stack entry whichever container it touched, so the result depends on which
     * back-stacked call ran last. With an empty back stack FragmentManager does nothing.
     */
    override fun goBack() {
        activity.supportFragmentManager.popBackStack()
    }

    override fun navigateToClips() {
        activity.supportFragmentManager.replaceWithBackStack(R.id.container) {
            ClipsFragment.newInstance()
        }
    }

    /**
     * Clip, movie and show metadata editors and the sites manager go through the add helper, not
     * replace. FragmentManager add keeps the fragment already in R.id.addContainer attached
     * beneath the new one.
     */
    override fun navigateToEditClipMeta(id: Long) {
        val clipEditFragment = EditClipMetaFragment.newInstance(id)
        activity.supportFragmentManager.addFragmentWithBackStack(R.id.addContainer, clipEditFragment)
    }

    override fun navigateToMovies() {
        activity.supportFragmentManager.replaceWithBackStack(R.id.container) {
            MoviesFragment.newInstance()
        }
    }

    /**
     * Movie details go into R.id.intermediateContainer and leave R.id.container untouched. A back
     * step reverses only this replacement.
     */
    override fun navigateToMovieDetails(id: Long) {
        activity.supportFragmentManager.replaceWithBackStack(
            R.id.intermediateContainer,
            MovieDetailFragment.newInstance(id)
        )
    }

    /**
     * Same add-on-top pattern as the clip editor; the movie id selects which item the editor
     * loads.
     */
    override fun navigateToMovieEditMeta(id: Long) {
        val movieEditFragment = EditMovieMetaFragment.newInstance(id)
        activity.supportFragmentManager.addFragmentWithBackStack(
            R.id.addContainer,
            movieEditFragment
        )
    }

    /**
     * Show details share R.id.intermediateContainer with movie, playlist, artist, album and genre
     * details. Opening one replaces any other detail screen shown there.
     */
    override fun navigateToTVShowDetails(id: Long) {
        activity.supportFragmentManager.replaceWithBackStack(
            R.id.intermediateContainer,
            ShowDetailFragment.newInstance(id)
        )
    }

    override fun navigateToShows() {
        activity.supportFragmentManager.replaceWithBackStack(R.id.container) {
            ShowsFragment.newInstance()
        }
    }

    /**
     * Added over R.id.addContainer like the clip and movie editors, not replaced like the album
     * and artist editors further down.
     */
    override fun navigateToShowEditMeta(id: Long) {
        val fragment = ShowEditMetaFragment.newInstance(id)
        activity.supportFragmentManager.addFragmentWithBackStack(R.id.addContainer, fragment)
    }

    override fun navigateToMusic() {
        activity.supportFragmentManager.replaceWithBackStack(R.id.container) {
            MusicFragment.newInstance()
        }
    }

    ///Collection Module
    override fun navigateToCollection() {
        // Collection, recent, playlist, settings, profile and add-files all replace R.id.container
        // without a back stack entry. Switching between them does not build up a history for
        // goBack.
        val collectionFragment = CollectionFragment.newInstance()
        activity.supportFragmentManager.replaceWithoutBackStack(R.id.container, collectionFragment)
    }

    override fun navigateToRecent() {
        activity.supportFragmentManager.replaceWithoutBackStack(
            R.id.container,
            RecentFragment.newInstance()
        )
    }

    override fun navigateToPlayList() {
        activity.supportFragmentManager.replaceWithoutBackStack(
            R.id.container,
            PlayListFragment.newInstance()
        )
    }

    override fun navigateToSettings() {
        activity.supportFragmentManager.replaceWithoutBackStack(
            R.id.container,
            SettingsFragment.newInstance()
        )
    }

    override fun navigateToProfile() {
        activity.supportFragmentManager.replaceWithoutBackStack(
            R.id.container,
            ProfileFragment.newInstance()
        )
    }

    /**
     * The add-files section sits in R.id.container. Its network sub-screen opens in
     * R.id.addContainer instead, so both can be present at once.
     */
    override fun navigateToAddFiles() {
        activity.supportFragmentManager.replaceWithoutBackStack(
            R.id.container,
            AddNewFilesFragment.newInstance()
        )
    }

    /**
     * Replaces R.id.addContainer with a back stack entry. The sites manager reached from here is
     * added on top of it instead, so the network fragment stays attached under it.
     */
    override fun navigateToAddFilesNetwork() {
        activity.supportFragmentManager.replaceWithBackStack(
            R.id.addContainer,
            AddFileNetworkFragment.newInstance()
        )
    }

    override fun navigateToAddFilesFolderOrSD() {
        TODO("not implemented")
    }

    override fun navigateToAddFilesPC() {
        TODO("not implemented")
    }

    /**
     * Added rather than replaced, so popping it reveals the add-file network screen still sitting
     * in R.id.addContainer.
     */
    override fun navigateToSitesManager() {
        activity.supportFragmentManager.addFragmentWithBackStack(
            R.id.addContainer,
            SitesManagerFragment.newInstance()
        )
    }

    ///Collection Module
    override fun navigateToPlayListDetail(id: Long) {
        // The playlist id selects which list PlayListDetailFragment shows. Opening it replaces any
        // detail screen already in R.id.intermediateContainer.
        activity.supportFragmentManager.replaceWithBackStack(
            R.id.intermediateContainer,
            PlayListDetailFragment.newInstance(id)
        )
    }

    /// PlayList
    override fun navigateToEditPlayList(id: Long) {
        // Uses the same intermediate container as the playlist detail. Opening the editor from a
        // detail screen replaces that detail, and a back step brings the detail back.
        val playListEditFragment = PlayListEditFragment.newInstance(id)
        activity.supportFragmentManager.replaceWithBackStack(
            R.id.intermediateContainer,
            playListEditFragment
        )
    }

    ///Music
    override fun navigateToArtist(id: Long) {
        // Artist detail replaces the current intermediate screen on the back stack; the lambda
        // overload builds the fragment for the helper.
        activity.supportFragmentManager.replaceWithBackStack(R.id.intermediateContainer) {
            ArtistDetailFragment.newInstance(id)
        }
    }

    /**
     * Does the same transaction as navigateToAlbumDetail. The album opens in place of the artist
     * detail, and a back step returns to the artist.
     */
    override fun fromArtistDetailToAlbumDetail(id: Long) {
        activity.supportFragmentManager.replaceWithBackStack(R.id.intermediateContainer) {
            AlbumDetailFragment.newInstance(id)
        }
    }


    /**
     * Album and artist metadata editors replace the content of R.id.addContainer. Clip, movie and
     * show editors are added on top of it.
     */
    override fun navigateToEditMetaAlbum(id: Long) {
        activity.supportFragmentManager.replaceWithBackStack(R.id.addContainer) {
            AlbumEditMetaFragment.newInstance(id)
        }
    }

    /**
     * Same replace-with-back-stack pattern as the album editor, keyed by artist id.
     */
    override fun navigateToEditArtistMeta(id: Long) {
        activity.supportFragmentManager.replaceWithBackStack(R.id.addContainer) {
            ArtistEditMetaFragment.newInstance(id)
        }
    }

    /**
     * Genre detail joins the other detail screens in R.id.intermediateContainer, replacing
     * whichever one is currently shown.
     */
    override fun navigateToGenreDetail(id: Long) {
        activity.supportFragmentManager.replaceWithBackStack(R.id.intermediateContainer) {
            GenreDetailFragment.newInstance(id)
        }
    }

    /**
     * Reached from album lists; produces the same transaction as fromArtistDetailToAlbumDetail for
     * a given id.
     */
    override fun navigateToAlbumDetail(albumId: Long) {
        activity.supportFragmentManager.replaceWithBackStack(R.id.intermediateContainer) {
            AlbumDetailFragment.newInstance(albumId)
        }
    }

    override fun navigateToPlayer(videoId: Long) {
    }

    override fun navigateToShufleArtistDetail(id: Long) {
    }

    override fun navigateToShufleAlbumDetail(id: Long) {
    }

    override fun navigateToMediaContextMenu(item: PresentMedia) {
    }


    ///////////////////////////////////////////////////////////////////////////
    // Now Playing
    ///////////////////////////////////////////////////////////////////////////
    fun addNowPlayingFragment() {
        // Performs the same transaction as navigateToPortraitPlayer. It overrides no Router
        // method, so it is only reachable through a MainRouter reference.
        activity.supportFragmentManager.replaceWithoutBackStack(
            R.id.nowPlayingContainer,
            PlayerPortraitFragment.newInstance()
        )
    }

}
