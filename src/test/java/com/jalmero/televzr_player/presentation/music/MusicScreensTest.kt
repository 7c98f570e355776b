/*
 * Drives the music screens of a launched MainActivity under Robolectric, with PacedAudioTrack
 * shadowing audio output. A TestLibrary of six tagged tracks is written before launch. The test
 * then reads app state through the PlayListUseCase and AudioUseCase instances taken from the app's
 * Kodein container. Helpers open a tab, a row's context menu or a cover picker, answering any
 * permission request on the way. Each test clicks through the UI, then waits with waitFor on views
 * or await on use-case results until the expected state appears, because the screens load and
 * update asynchronously. Menu rows are picked by index, with the header at 0.
 */
package com.jalmero.televzr_player.presentation.music

import com.jalmero.televzr_player.presentation.main.AllowAsked
import com.jalmero.televzr_player.presentation.main.menuOf
import com.jalmero.televzr_player.presentation.main.Pictures
import com.jalmero.televzr_player.presentation.main.allRows
import com.jalmero.televzr_player.presentation.main.fragmentIn
import com.jalmero.televzr_player.presentation.main.text
import com.jalmero.televzr_player.presentation.main.waitFor
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.AppLauncher
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.collectionView.CollectionView
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import com.jalmero.televzr_player.presentation.main.MainActivity
import com.jalmero.televzr_player.presentation.music.tabs.albums.detail.AlbumDetailFragment
import com.jalmero.televzr_player.presentation.music.tabs.albums.editMeta.AlbumEditMetaFragment
import com.jalmero.televzr_player.presentation.music.tabs.artists.detail.ArtistDetailFragment
import com.jalmero.televzr_player.presentation.music.tabs.artists.editMeta.ArtistEditMetaFragment
import com.jalmero.televzr_player.presentation.music.tabs.genre.common.GenreAdapter
import com.jalmero.televzr_player.presentation.music.tabs.genre.detail.GenreDetailFragment
import com.jalmero.televzr_player.presentation.music.tabs.tracks.editMeta.TrackEditMetaFragment
import com.jalmero.televzr_player.presentation.player.PacedAudioTrack
import com.jalmero.televzr_player.presentation.player.base.NowPlayingFragment
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.jalmero.televzr_player.presentation.player.common.enums.OnOffState
import com.jalmero.televzr_player.strangeEditText.StrangeEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ContentProviderController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import com.jalmero.televzr_player.R as AppR

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class])
class MusicScreensTest {

    // Four artists, four albums, four genres (two of them under P)
    private val library = TestLibrary().apply {
        // The arguments are file name, artist, album, title, genre and year. The first names the
        // track's file: a1.wav for Money, as the delete test checks.
        taggedTrack("a1", "Abba", "Arrival", "Money", "Pop", 1976)
        taggedTrack("a2", "Abba", "Arrival", "Dancing Queen", "Pop", 1976)
        taggedTrack("b1", "Beatles", "Help", "Yesterday", "Rock", 1965)
        taggedTrack("b2", "Beatles", "Help", "Help", "Rock", 1965)
        taggedTrack("c1", "Coltrane", "Blue Train", "Locomotion", "Jazz", 1957)
        taggedTrack("r1", "Ramones", "Rocket", "Sheena", "Punk", 1977)
    }
    /**
     * Properties and the init block run in declaration order. So the library exists before launch,
     * and the read grant below lands after the activity has started but before any tab opens.
     */
    private val activity: MainActivity = AppLauncher.start(library.folder)
    private val app = activity.application as App
    private val playLists = app.kodein.direct.instance<PlayListUseCase>()
    private val audios = app.kodein.direct.instance<AudioUseCase>()

    init {
        // The user allowed storage access at the start (on a device, reading comes with writing)
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
    }

    /**
     * Declared after the launch, so it takes the request made at start, if any, as already
     * answered and replies only to later ones.
     */
    private val allowAsked = AllowAsked(activity)

    /**
     * allRows scrolls every position into view, so a title is found even when its row starts off
     * screen.
     */
    private fun RecyclerView.row(title: String) = allRows().first { it.text(R.id.title) == title }

    /** Opens the music screen from the collection home and shows a tab; returns its list. */
    private fun tab(index: Int): RecyclerView {
        // The collection home's music label is tapped only while the music screen isn't shown yet.
        // Idling the main looper lets that fragment transaction run before the cast below.
        if (activity.fragmentIn(AppR.id.container) !is MusicFragment) {
            activity.findViewById<CollectionView>(AppR.id.musics).findViewById<View>(AppR.id.itemsLabel).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val music = activity.fragmentIn(AppR.id.container) as MusicFragment
        // Selecting a tab may make it ask for a permission, which allowAsked grants.
        music.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(index)!!.select()
        allowAsked()
        val pager = music.requireView().findViewById<ViewPager>(R.id.pager)
        return waitFor {
            // The page's fragment is matched by class against the adapter's item for that index.
            // The wait lasts until that fragment's view holds the mediaList.
            music.childFragmentManager.fragments.firstOrNull { (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(index).javaClass == it.javaClass }
                ?.view?.findViewById(R.id.mediaList)
        }
    }

    /**
     * Opens a row's menu, answering any permission request through allowAsked.
     */
    private fun menu(row: View) = activity.menuOf(row, allowAsked::invoke)

    /**
     * A getter, so each read fetches the service's player from whichever fragment is showing in
     * nowPlayingContainer at that moment.
     */
    private val player get() = (activity.fragmentIn(AppR.id.nowPlayingContainer) as NowPlayingFragment).playerService.player

    /**
     * Waits until the player's playlist has audio, then returns its ids in queue order.
     */
    private fun playerQueue() = playLists.getPlayerPlayList().await { it.audio.isNotEmpty() }.audio.map { it.id }

    /**
     * Looks the id up by title once the audio list has loaded. first throws if no track has that
     * title, so an id must be taken before its track is deleted.
     */
    private fun idOf(title: String) = audios.getAudioList().await { it.isNotEmpty() }.first { it.title == title }.id

    /**
     * The id names a StrangeEditText, and the text goes into the EditText inside it.
     */
    private fun editText(screen: Fragment, id: Int, text: String) =
        screen.requireView().findViewById<StrangeEditText>(id).findViewById<EditText>(R.id.editText).setText(text)

    /**
     * Writes an 8x8 PNG named after the button, registers Pictures under the authority "pictures",
     * and taps the button, which must start a chooser. The result goes straight to the fragment.
     * Masking the request code with 0xffff keeps the code the fragment asked with, because
     * FragmentActivity packs the fragment's index into the higher bits. The uri's path parameter
     * makes Pictures return the cover's file path, which the edit test later finds in MediaStore.
     */
    private fun pickCover(screen: Fragment, button: Int): File {
        val cover = File(library.folder, "cover$button.png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
        ContentProviderController.of(Pictures()).create("pictures")
        screen.requireView().findViewById<View>(button).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        screen.onActivityResult(chooser.requestCode and 0xffff, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://pictures/cover?path=${cover.path}")))
        return cover
    }

    @Test
    fun theMusicScreensFourTabsListTracksAlbumsArtistsAndGenres() {
        // Six tracks give six rows. A track row's artist line joins artist and album with " / ".
        assertEquals(6, tab(0).allRows(6).size)
        assertEquals("Abba / Arrival", tab(0).row("Money").text(R.id.artist))

        val albums = tab(1)
        // Albums are laid out in a two-column grid. Their titles are sorted before comparing, so
        // the test doesn't depend on the order the grid shows them in.
        assertEquals(2, (albums.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Arrival", "Blue Train", "Help", "Rocket"), albums.allRows(4).map { it.text(R.id.title) }.sorted())

        // The artists tab may also list an "<unknown>" row, so that row is dropped before counting
        // the four artists. Abba has two tracks.
        val artists = tab(2).allRows().filter { it.text(R.id.title) != "<unknown>" }
        assertEquals(4, artists.size)
        assertEquals("2", artists.first { it.text(R.id.title) == "Abba" }.text(R.id.trackCount))

        val genres = tab(3).allRows(4)
        assertEquals(listOf("Jazz", "Pop", "Punk", "Rock"), genres.map { it.text(R.id.title) })
        // A letter shows on each genre that starts a new first letter. Jazz, Pop and Rock show
        // one; Punk shares Pop's P and does not.
        assertEquals(listOf(true, true, false, true), genres.map { it.findViewById<View>(R.id.letter).visibility == View.VISIBLE })
        // A letter tapped opens the letters; the picked one scrolls the list to its first genre
        genres[0].findViewById<View>(R.id.letter).performClick()
        // The letters come up in a popup window, and picking R closes it.
        val letters = waitFor { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing } }
        // Flattens the popup's view tree depth first, so the letter views are found however deeply
        // they are nested.
        fun View.all(): List<View> = listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
        letters.contentView.all().filterIsInstance<TextView>().first { it.text == "R" }.performClick()
        assertFalse(letters.isShowing)
    }

    @Test
    fun aTappedTrackPlaysWithTheTracksInTheirOrderAsTheQueue() {
        // Tapping one track queues every track, not just that one.
        tab(0).row("Locomotion").performClick()

        // The expected queue is the six titles in alphabetical order. The tapped track becomes the
        // current item, and the wait ends once the player is set to play.
        val byTitle = listOf("Dancing Queen", "Help", "Locomotion", "Money", "Sheena", "Yesterday").map { idOf(it) }
        assertEquals(byTitle, playerQueue())
        assertEquals(idOf("Locomotion"), playLists.getCurrentItem().await { it != null }!!.id)
        waitFor { player.takeIf { it.playWhenReady } }
    }

    @Test
    fun theTrackMenuEditsAddsRemovesGoesToAlbumAndArtistAndDeletes() {
        // Money's id is taken first, because idOf can't find it after the delete. In the track
        // menu, 1 edits, 3 adds to a playlist, 4 removes from playlists, 5 and 6 go to the album
        // and artist, and 8 deletes.
        val money = idOf("Money")
        // The menu asks for storage access first
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE)
        tab(0).row("Money").findViewById<View>(R.id.btnMore).performClick()
        // While write access is denied, the tap on more only asks for it, and that request names
        // WRITE_EXTERNAL_STORAGE alone.
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // The permission is granted directly and the request is marked as answered, so allowAsked
        // does not reply to it a second time.
        allowAsked.answered = shadowOf(activity).lastRequestedPermission

        // Edit
        menu(tab(0).row("Money"))[1].performClick()
        assertEquals(TrackEditMetaFragment::class.java, waitFor { activity.fragmentIn(AppR.id.addContainer) }.javaClass)
        // Popping the back stack closes the edit screen before the next menu is opened.
        activity.supportFragmentManager.popBackStackImmediate()

        // Add to a playlist, then remove from playlists
        playLists.createPlayList("Morning")
        // The new playlist is awaited through getPlayLists before its id is used.
        val morning = playLists.getPlayLists().await { it.size == 1 }.single().id
        menu(tab(0).row("Money"))[3].performClick()
        // Add to playlist offers the playlists in a popup, and tapping Morning adds Money to it.
        val popup = waitFor { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing } }
        popup.contentView.findViewById<RecyclerView>(R.id.playlistList).allRows().first { it.text(R.id.title) == "Morning" }.performClick()
        assertEquals(listOf(money), playLists.getPlayListById(morning).await { it.audio.isNotEmpty() }.audio.map { it.id })
        menu(tab(0).row("Money"))[4].performClick()
        // Remove from playlists empties Morning again; this is awaited rather than asserted.
        playLists.getPlayListById(morning).await { it.audio.isEmpty() }

        // Go to the album, go to the artist
        menu(tab(0).row("Money"))[5].performClick()
        // The album and artist details open in intermediateContainer.
        assertEquals(AlbumDetailFragment::class.java, waitFor { activity.fragmentIn(AppR.id.intermediateContainer) }.javaClass)
        activity.supportFragmentManager.popBackStackImmediate()
        menu(tab(0).row("Money"))[6].performClick()
        assertEquals(ArtistDetailFragment::class.java, waitFor { activity.fragmentIn(AppR.id.intermediateContainer) }.javaClass)
        activity.supportFragmentManager.popBackStackImmediate()

        // Delete from the phone
        menu(tab(0).row("Money"))[8].performClick()
        // Delete asks for confirmation first, and the positive button confirms.
        waitFor { ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The list may still show the deleted track for one more emission before it settles
        assertEquals(5, waitFor { tab(0).allRows(5).takeIf { it.size == 5 } }.size)
        // Money's file a1.wav is gone, MediaStore keeps five tracks, and the audio list drops
        // Money's id.
        assertFalse(File(library.folder, "a1.wav").exists())
        assertEquals(5, library.mediaStore(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id").size)
        audios.getAudioList().await { list -> list.none { it.id == money } }
    }

    @Test
    fun theEditScreensShowTheFieldsAndSaveValuesAndCovers() {
        // A track: its title and a cover
        menu(tab(0).row("Money"))[1].performClick()
        // The edit screen fills its fields asynchronously, so the artist field is awaited until it
        // is non-empty.
        val track = waitFor { activity.fragmentIn(AppR.id.addContainer) as? TrackEditMetaFragment }
        assertEquals("Abba", waitFor { track.requireView().findViewById<StrangeEditText>(R.id.etArtist).getText().takeIf { it.isNotEmpty() } })
        editText(track, R.id.etClipName, "Money Money")
        val cover = pickCover(track, R.id.btnAddCover)
        track.requireView().findViewById<View>(R.id.btnApply).performClick()
        // After apply, the new title shows up both in the tracks tab and in MediaStore.
        waitFor { tab(0).allRows().firstOrNull { it.text(R.id.title) == "Money Money" } }
        assertTrue(library.mediaStore(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title").any { it["title"] == "Money Money" })
        // A track's cover is saved as its album's art: the single Arrival row's album_art must
        // equal the picked file's path.
        assertEquals(cover.path, library.mediaStore(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "album_art")
            .single { it["album"] == "Arrival" }["album_art"])

        // An album: its title and year
        menu(tab(1).row("Help"))[1].performClick()
        // Index 1 of the album menu opens the album's edit screen, with the artist prefilled as
        // Beatles.
        val album = waitFor { activity.fragmentIn(AppR.id.addContainer) as? AlbumEditMetaFragment }
        assertEquals("Beatles", waitFor { album.requireView().findViewById<StrangeEditText>(R.id.etArtist).getText().takeIf { it.isNotEmpty() } })
        editText(album, R.id.etAlbum, "Help!")
        album.requireView().findViewById<View>(R.id.btnApply).performClick()
        // Back on the music screen the user came from
        assertTrue(waitFor { activity.fragmentIn(AppR.id.addContainer)?.let { null } ?: activity.fragmentIn(AppR.id.container) } is MusicFragment)
        waitFor { tab(1).allRows().firstOrNull { it.text(R.id.title) == "Help!" } }
        // The renamed album appears in the albums tab and among MediaStore's albums.
        assertTrue(library.mediaStore(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album").any { it["album"] == "Help!" })

        // An artist: the name and a photo
        menu(tab(2).row("Ramones"))[1].performClick()
        // The artist's edit screen starts with the current name before it is changed.
        val artist = waitFor { activity.fragmentIn(AppR.id.addContainer) as? ArtistEditMetaFragment }
        assertEquals("Ramones", waitFor { artist.requireView().findViewById<StrangeEditText>(R.id.etArtistName).getText().takeIf { it.isNotEmpty() } })
        editText(artist, R.id.etArtistName, "The Ramones")
        pickCover(artist, R.id.btnAddCover)
        artist.requireView().findViewById<View>(R.id.btnApply).performClick()
        waitFor { tab(2).allRows().firstOrNull { it.text(R.id.title) == "The Ramones" } }
        assertTrue(library.mediaStore(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "artist").any { it["artist"] == "The Ramones" })
    }

    @Test
    fun albumArtistAndGenreDetailsShowTheirItemsAndPlayShuffleAndTap() {
        // Subscribed first, so every shuffle request made during the test is recorded.
        val shuffles = PlaylistHelper.onNeedShuffleModChange.test()

        // An album: header, its tracks, a tapped track plays the album, play/pause, shuffle
        tab(1).row("Help").performClick()
        // The album header's title is awaited because it loads after the screen opens.
        val album = waitFor { activity.fragmentIn(AppR.id.intermediateContainer) as? AlbumDetailFragment }
        val albumView = album.requireView()
        assertEquals("Help", waitFor { albumView.text(R.id.title).takeIf { it.isNotEmpty() } })
        albumView.findViewById<RecyclerView>(R.id.itemsList).allRows(2).first { it.text(R.id.title) == "Yesterday" }.performClick()
        // Tapping a track in the album replaces the queue with the album's two tracks.
        assertEquals(setOf(idOf("Help"), idOf("Yesterday")), playerQueue().toSet())
        // Tapped on the album that is now the queue, a track becomes the current item
        albumView.findViewById<RecyclerView>(R.id.itemsList).allRows(2).first { it.text(R.id.title) == "Help" }.performClick()
        playLists.getCurrentItem().await { it?.title == "Help" }
        // Tapped again, it asks the player for the other state than the one it reports
        val reported = PlaylistHelper.onPlayedStateChanged.value
        albumView.findViewById<View>(R.id.btnPlay).performClick()
        // If the reported state is PAUSED, the request must be RESUMED; for any other reported
        // state it must be PAUSED.
        assertEquals(if (reported == PlayedState.PAUSED) PlayedState.RESUMED else PlayedState.PAUSED, PlaylistHelper.onNeedPlayedStateChange.value)
        albumView.findViewById<View>(R.id.btnShuffle).performClick()
        // Exactly one request, to turn shuffle on, reaches PlaylistHelper. The player follows it,
        // and the toolbar then offers to turn shuffle off.
        assertEquals(listOf(OnOffState.ON), shuffles.values())
        assertTrue(player.shuffleModeEnabled)
        assertTrue(albumView.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.aShuffleOff).isVisible)
        activity.supportFragmentManager.popBackStackImmediate()

        // An artist: header counts, its albums, the album menu's "add to playlist"
        tab(2).row("Abba").performClick()
        val artist = waitFor { activity.fragmentIn(AppR.id.intermediateContainer) as? ArtistDetailFragment }.requireView()
        assertEquals("Abba", waitFor { artist.text(R.id.title).takeIf { it.isNotEmpty() } })
        // Abba has one album and two tracks.
        assertEquals(listOf("1", "2"), listOf(artist.text(R.id.albumCount), artist.text(R.id.trackCount)))
        val albums = artist.findViewById<RecyclerView>(R.id.itemsList).allRows(1)
        playLists.createPlayList("Evening")
        val evening = playLists.getPlayLists().await { it.size == 1 }.single().id
        // In the album row's menu, index 4 adds to a playlist (index 3 shuffles, as a later test
        // shows). Both of Abba's tracks land in Evening.
        menu(albums.single())[4].performClick()
        waitFor { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing } }.contentView
            .findViewById<RecyclerView>(R.id.playlistList).allRows().first { it.text(R.id.title) == "Evening" }.performClick()
        assertEquals(setOf(idOf("Money"), idOf("Dancing Queen")),
            playLists.getPlayListById(evening).await { it.audio.isNotEmpty() }.audio.map { it.id }.toSet())
        artist.findViewById<View>(R.id.btnPlay).performClick()
        // The artist's play button queues the artist's two tracks. The await waits until that
        // queue has replaced the earlier one.
        assertEquals(setOf(idOf("Money"), idOf("Dancing Queen")), playLists.getPlayerPlayList().await { it.audio.size == 2 && it.audio.any { a -> a.id == idOf("Money") } }.audio.map { it.id }.toSet())
        albums.single().performClick()
        assertEquals(AlbumDetailFragment::class.java, waitFor { activity.fragmentIn(AppR.id.intermediateContainer) }.javaClass)
        // Two pops close the album detail and then the artist detail.
        activity.supportFragmentManager.popBackStackImmediate()
        activity.supportFragmentManager.popBackStackImmediate()

        // A genre: header counts, its tracks, a tapped one plays
        tab(3).row("Jazz").performClick()
        val genre = waitFor { activity.fragmentIn(AppR.id.intermediateContainer) as? GenreDetailFragment }.requireView()
        assertEquals("Jazz", waitFor { genre.text(R.id.title).takeIf { it.isNotEmpty() } })
        // Jazz holds one album and one track. Tapping that track makes Locomotion both the whole
        // queue and the current item.
        assertEquals(listOf("1", "1"), listOf(genre.text(R.id.albumCount), genre.text(R.id.trackCount)))
        genre.findViewById<RecyclerView>(R.id.itemsList).allRows(1).single().performClick()
        playLists.getPlayerPlayList().await { it.audio.map { a -> a.id } == listOf(idOf("Locomotion")) }
        assertEquals(idOf("Locomotion"), playLists.getCurrentItem().await { it?.id == idOf("Locomotion") }!!.id)
    }

    @Test
    fun theAlbumMenusRemoveFromPlaylistTakesTheAlbumsTracksOutOfEveryPlaylist() {
        // Two playlists are created and then picked out by name once both exist.
        val lists = listOf("Morning", "Evening").map { name -> playLists.createPlayList(name); Thread.sleep(5); name }
            .let { names -> playLists.getPlayLists().await { it.size == 2 }.filter { it.name in names }.map { it.id } }
        lists.forEach { list -> listOf("Help", "Yesterday", "Money").forEach { playLists.addAudioToPlayList(list, idOf(it)) } }
        // Each playlist gets Help, Yesterday and Money, and holding three items is confirmed
        // before the menu acts.
        lists.forEach { list -> playLists.getPlayListById(list).await { it.audio.size == 3 } }

        // Index 5 of the album menu takes the Help album's tracks out of every playlist, leaving
        // only Money in each.
        menu(tab(1).row("Help"))[5].performClick()
        lists.forEach { list -> assertEquals(listOf(idOf("Money")), playLists.getPlayListById(list).await { it.audio.size == 1 }.audio.map { it.id }) }
    }

    @Test
    fun theAlbumMenusDeleteFromPhoneDeletesTheAlbumsFilesOnceTheUserSaysYes() {
        // Index 8 of the album menu deletes the album once the dialog is confirmed.
        menu(tab(1).row("Help"))[8].performClick()
        waitFor { ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(listOf("Dancing Queen", "Locomotion", "Money", "Sheena"), tab(0).allRows(4).map { it.text(R.id.title) }.sorted())
        // Help and Yesterday (files b1 and b2) go from the tracks tab, the folder and MediaStore,
        // while the other four tracks stay.
        assertEquals(listOf("a1.wav", "a2.wav", "c1.wav", "r1.wav"), library.folder.list()!!.filter { it.endsWith(".wav") }.sorted())
        assertEquals(4, library.mediaStore(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id").size)
        // The album leaves the albums and its artist's count with its last track
        assertEquals(listOf("Arrival", "Blue Train", "Rocket"), tab(1).allRows(3).map { it.text(R.id.title) }.sorted())
        // The Beatles row stays in the artists tab, with an album count of 0.
        assertEquals("0", tab(2).row("Beatles").text(R.id.albumCount))
    }

    @Test
    fun theAlbumAndArtistMenusShuffleFlipThePlayersShuffle() {
        // Index 3 of the album and artist menus flips shuffle: on after the first tap, off after
        // the second.
        menu(tab(1).row("Help"))[3].performClick()
        waitFor { player.takeIf { it.shuffleModeEnabled } }
        menu(tab(2).row("Abba"))[3].performClick()
        waitFor { player.takeIf { !it.shuffleModeEnabled } }
    }

    @Test
    fun genresAreFlaggedAtEachFirstLetterAndALetterFindsItsFirstGenre() {
        val genres = tab(3).allRows(4)
        val adapter = (genres[0].parent as RecyclerView).adapter as GenreAdapter
        // getPositionLetter ignores case ("j" finds Jazz at 0) and gives a letter's first genre (P
        // finds Pop at 1, not Punk). It returns -1 when no genre starts with the letter.
        assertEquals(listOf(0, 1, 3, -1), listOf("j", "P", "R", "X").map { adapter.getPositionLetter(it) })
    }
}
