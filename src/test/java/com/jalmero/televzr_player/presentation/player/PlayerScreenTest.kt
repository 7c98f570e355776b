/*
 * Robolectric tests that drive the app's player screen through its views and check the resulting
 * state of the ExoPlayer that the portrait fragment's playerService holds. Each test first starts
 * the app on a TestLibrary folder, through playFromHome or AppLauncher.start. That sets activity,
 * which every getter below reads. The tests then tap home rows, album buttons, player controls and
 * popup menus. Between steps they drain the main looper with idle() or poll with waitFor until the
 * player reaches an expected item, position or pause state. The expanded player's controls are
 * used only after expand(). PacedAudioTrack makes playback positions advance with the clock, so
 * waits on currentPosition and on tracks reaching their end can be met.
 */
package com.jalmero.televzr_player.presentation.player

import android.app.Instrumentation
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalmero.playerview.common.OnOffState
import com.jalmero.playerview.common.RepeatState
import com.jalmero.televzr_player.AppLauncher
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.collectionView.CollectionView
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.presentation.main.MainActivity
import com.jalmero.televzr_player.presentation.main.MainRouter
import com.jalmero.televzr_player.presentation.main.fragmentIn
import com.jalmero.televzr_player.presentation.main.rows
import com.jalmero.televzr_player.presentation.main.text
import com.jalmero.televzr_player.presentation.main.waitFor
import com.jalmero.televzr_player.presentation.music.tabs.tracks.editMeta.TrackEditMetaFragment
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.common.enums.PlayerState
import com.jalmero.televzr_player.presentation.player.landscape.PlayerLandscapeFragment
import com.jalmero.televzr_player.presentation.player.portrait.PlayerPortraitFragment
import com.jalmero.televzr_player.strangeEditText.StrangeEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog

/**
 * The device's speaker for the player's tests: it plays what it is given at the pace of the device's clock, where
 * Robolectric's takes every byte as played at once.
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    /**
     * The real track behind this shadow, read only for its sample rate when turning played time
     * into frames.
     */
    @RealObject private lateinit var track: AudioTrack
    /**
     * Milliseconds played before the latest pause, summed over each play and pause pair and set
     * back to zero by flush.
     */
    private var playedMs = 0L
    /**
     * Uptime at which the current stretch of playing began, or null while the track is not
     * playing.
     */
    private var since: Long? = null

    /**
     * Time played so far: the banked time, plus the time since play if the track is playing.
     * Played 300 ms, paused, then played again at uptime 1000 and read at 1200 gives 300 + 200 =
     * 500.
     */
    private fun elapsed() = playedMs + (since?.let { SystemClock.uptimeMillis() - it } ?: 0)

    /**
     * Starts the clock as well as the shadow's own play.
     */
    @Implementation override fun play() = super.play().also { since = SystemClock.uptimeMillis() }

    /**
     * Freezes the clock: the time played so far is banked and since cleared, so elapsed() stays
     * put until play() is called again.
     */
    @Implementation protected fun native_pause() {
        playedMs = elapsed()
        since = null
    }

    /**
     * Played time goes back to zero. A playing track restarts its stretch from now, and a paused
     * one stays stopped, so the head counts again from the flush.
     */
    @Implementation override fun flush() = super.flush().also { playedMs = 0; since = since?.let { SystemClock.uptimeMillis() } }

    /**
     * Head position in frames is the elapsed milliseconds times the sample rate over 1000, capped
     * by the shadow's own count. At 44100 Hz after 1500 ms this is 66150, or less if fewer frames
     * were handed over.
     */
    @Implementation override fun getPlaybackHeadPosition() =
        minOf(super.getPlaybackHeadPosition(), (elapsed() * track.sampleRate / 1000).toInt())
}

/**
 * The screen qualifiers give a portrait phone layout that rotate() later extends. PacedAudioTrack
 * replaces Robolectric's AudioTrack shadow for every test here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp-xhdpi", shadows = [PacedAudioTrack::class])
class PlayerScreenTest {

    /**
     * Three 20-second tracks, t1 to t3, all by Abba on the album Arrival, titled Song 1 to Song 3.
     * The tests later look for their files as t<n>.wav.
     */
    private val library = TestLibrary().apply {
        (1..3).forEach { taggedTrack("t$it", "Abba", "Arrival", "Song $it", "Pop", 1976, seconds = 20) }
    }
    /**
     * Set at the start of each test; every getter below reads it, so none may be used before.
     */
    private lateinit var activity: MainActivity

    /**
     * The cast fails while the landscape fragment holds the container, so these getters are only
     * used in portrait.
     */
    private val portrait get() = activity.fragmentIn(R.id.nowPlayingContainer) as PlayerPortraitFragment
    /**
     * Looked up through the fragment on each read, so after a rotation it is the new portrait
     * fragment's player.
     */
    private val player: SimpleExoPlayer get() = portrait.playerService.player
    private val title get() = portrait.requireView().text(R.id.titleText)
    private val queue get() = portrait.requireView().findViewById<RecyclerView>(R.id.playList)
    /** Taps a control of the player, first showing the controls when they have faded out, as the user does. */
    private fun click(id: Int) = portrait.requireView().run {
        // An alpha of zero means the controls have faded out; a tap on the clickable zone brings
        // them back so the click below reaches the control.
        if (findViewById<View>(id).alpha == 0f) findViewById<View>(R.id.clickableZone).performClick()
        // The main looper is drained after each click, so the player and views have taken the
        // click before the caller asserts.
        findViewById<View>(id).performClick().also { idle() }
    }
    /**
     * Runs the main looper's queued tasks that are due now, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Polls through waitFor until the shown title equals text.
     */
    private fun titleBecomes(text: String) = waitFor({ title }) { title.takeIf { it == text } }

    /** Taps a track on the collection home's music row. */
    private fun tapOnHome(title: String) = activity.findViewById<CollectionView>(R.id.musics).findViewById<RecyclerView>(R.id.itemsList).rows()
        .first { it.text(R.id.title) == title }.performClick()

    /** Waits for the player to play its item [window] of [count] past its first second. */
    private fun plays(count: Int, window: Int) = waitFor({ "${player.mediaItemCount} ${player.currentWindowIndex} ${player.playWhenReady}" }) {
        // A position past one second shows that playback really advanced, which here depends on
        // PacedAudioTrack's clock.
        player.takeIf { it.mediaItemCount == count && it.currentWindowIndex == window && it.playWhenReady && it.currentPosition > 1000 }
    }

    /** Starts the app and taps "Song 2" on the collection home's music row. */
    private fun playFromHome() {
        // The activity must be assigned before tapOnHome and the player getters run.
        activity = AppLauncher.start(library.folder)
        tapOnHome("Song 2")
        // The tapped track becomes the second of a three-item queue and starts playing, which is
        // the state most tests below start from.
        waitFor { player.takeIf { it.mediaItemCount == 3 && it.currentWindowIndex == 1 && it.playWhenReady } }
    }

    /** The queue's rows shown as the current one. */
    private fun marked() = queue.rows().indices.filter { queue.getChildAt(it).background !is ColorDrawable }

    private fun expand() {
        // A tap on the collapsed player's clickable zone expands it.
        click(R.id.clickableZone)
        assertEquals(PlayerState.NORMAL, PlayerHelper.playerState)
    }

    @Test
    fun aTrackTappedOnTheHomeBecomesTheQueueAndTheQueueFollowsThePlayer() {
        playFromHome()
        assertEquals("Song 2", title)
        expand()
        assertEquals(listOf(1), marked())

        // The track plays to its end and the player goes on to the next
        player.seekTo(19_500)
        // Seeked to 19.5 s of a 20 s track, the paced audio reaches the end about half a second
        // later and the player moves on to index 2.
        waitFor { player.takeIf { it.currentWindowIndex == 2 } }
        titleBecomes("Song 3")
        assertEquals(listOf(2), marked())
    }

    @Test
    fun theExpandedPlayersControlsReachThePlayer() {
        playFromHome()
        expand()

        click(R.id.btnPlay)
        assertFalse(player.playWhenReady)
        click(R.id.btnPlay)
        assertTrue(player.playWhenReady)
        // Paused again before next and previous, so the position stays still for the exact
        // double-tap asserts further down.
        click(R.id.btnPlay)
        click(R.id.btnNext)
        titleBecomes("Song 3")
        click(R.id.btnPrev)
        titleBecomes("Song 2")

        // Scrub to three quarters of the 20 s bar
        val bar = portrait.requireView().findViewById<View>(R.id.timeBar)
        // A touch down and up at three quarters of the bar's width. On the 20 s bar that is about
        // 15 s, so 13 to 17 s is allowed.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), it, bar.width * 0.75f, bar.height / 2f, 0))
        }
        idle()
        val scrubbed = player.currentPosition
        assertTrue("$scrubbed", scrubbed in 13_000..17_000)
        // Double tap on the left half goes back 10 s, on the right half forward 10 s
        doubleTap(0.25f)
        // From, say, 15 000 this gives 5 000. The 13 000 lower bound checked above keeps the
        // result from clamping at zero.
        assertEquals(scrubbed - 10_000, player.currentPosition)
        doubleTap(0.75f)
        assertEquals(scrubbed, player.currentPosition)

        // One press each turns shuffle on and sets repeat from off to all.
        click(R.id.btnShuffle)
        assertTrue(player.shuffleModeEnabled)
        click(R.id.btnRepeat)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        val speed = portrait.requireView().findViewById<View>(R.id.speed)
        // The speed chooser is first opened from its collapsed label, then its 1.5 option is
        // chosen.
        speed.findViewById<View>(R.id.collapsedLabel).performClick()
        speed.findViewById<View>(R.id.s150).performClick()
        assertEquals(1.5f, player.playbackParameters.speed)

        // Back collapses the expanded player rather than leaving the screen.
        activity.onBackPressed()
        assertEquals(PlayerState.COLLAPSED, PlayerHelper.playerState)
    }

    private fun doubleTap(at: Float) {
        val zone = portrait.requireView().findViewById<View>(R.id.clickableZone)
        val t = SystemClock.uptimeMillis()
        // Two taps made of four events sharing down time t and spaced 50 ms apart, at t, t+50,
        // t+100 and t+150. They are placed at the given fraction of the zone's width, on its
        // middle row.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            zone.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, zone.width * at, zone.height / 2f, 0))
        }
        idle()
    }

    @Test
    fun fullscreenAndRotationSwapTheLandscapePlayerKeepingItsState() {
        playFromHome()
        expand()

        // Fullscreen and then the landscape qualifier swap in the landscape fragment.
        click(R.id.btnFullScreen)
        rotate("land")
        val landscape = activity.fragmentIn(R.id.nowPlayingContainer) as PlayerLandscapeFragment
        // The landscape fragment's player still holds the second item and still plays.
        assertEquals(1, landscape.playerService.player.currentWindowIndex)
        assertTrue(landscape.playerService.player.playWhenReady)
        landscape.requireView().findViewById<View>(R.id.btnFullScreen).performClick()
        // Leaving fullscreen and turning back brings back the portrait fragment that the getters
        // read.
        rotate("port")
        assertEquals(1, player.currentWindowIndex)
        assertEquals("Song 2", title)
        // Back in portrait the player shows that it plays, expanded and collapsed, and the collapsed bar's first tap pauses
        assertEquals(R.drawable.ic_pause_round_player, playButtonImage())
        click(R.id.btnCollapse)
        assertEquals(R.drawable.ic_pause_round_player, playButtonImage(R.id.btnPlayCollapsed))
        // The collapsed bar's own button is a view holding btnAction, and that inner view takes
        // the tap.
        portrait.requireView().findViewById<View>(R.id.btnPlayCollapsed).findViewById<View>(R.id.btnAction).performClick(); idle()
        assertFalse(player.playWhenReady)
        assertEquals(R.drawable.ic_play_round_player, playButtonImage(R.id.btnPlayCollapsed))
    }

    @Test
    fun aTapOnThePausedCurrentTrackPlaysItAndTheCollapsedButtonsNextPressPauses() {
        playFromHome()
        // Looked up once and reused after the player is paused and resumed.
        val button = portrait.requireView().findViewById<View>(R.id.btnPlayCollapsed).findViewById<View>(R.id.btnAction)
        button.performClick(); idle()
        assertFalse(player.playWhenReady)
        // Tapping the track that is already current, while paused, resumes it.
        tapOnHome("Song 2"); idle()
        assertTrue(player.playWhenReady)
        button.performClick(); idle()
        assertFalse(player.playWhenReady)
    }

    @Test
    fun aPausedPlayerStaysPausedAfterAnAlbumsPlayAPauseAndATurn() {
        activity = AppLauncher.start(library.folder)
        playAlbum("Arrival")
        // Waits until the album's first of three items plays past one second before pausing it.
        plays(3, 0)
        expand()
        click(R.id.btnPlay)
        // After both turns, playWhenReady must still be false.
        rotate("land")
        rotate("port")
        assertFalse(player.playWhenReady)
    }

    private fun playButtonImage(button: Int = R.id.btnPlay) =
        portrait.requireView().findViewById<View>(button).run { findViewById<ImageView>(R.id.btnAction) ?: this as ImageView }.drawable?.let { shadowOf(it).createdFromResId }

    private fun rotate(orientation: String) {
        // The plus sign adds the orientation to the current qualifiers, so the screen size set on
        // the class stays.
        RuntimeEnvironment.setQualifiers("+$orientation")
        // The activity is not recreated; onConfigurationChanged is called directly with a copy of
        // its resources' current configuration.
        activity.onConfigurationChanged(Configuration(activity.resources.configuration))
        idle()
    }

    @Test
    fun leavingTheAppPausesOnlyWhileBackgroundModeIsOff() {
        playFromHome()
        expand()
        // Used only to drive the activity's stop and start callbacks.
        val instrumentation = Instrumentation()

        click(R.id.backgroundMode)
        assertTrue(portrait.requireView().findViewById<SwitchCompat>(R.id.backgroundMode).isChecked)
        // With background mode on, stopping the activity leaves the player playing.
        instrumentation.callActivityOnStop(activity); idle()
        assertTrue(player.playWhenReady)
        instrumentation.callActivityOnStart(activity); idle()
        click(R.id.backgroundMode)
        // With the switch turned off again, the same stop pauses the player.
        instrumentation.callActivityOnStop(activity); idle()
        assertFalse(player.playWhenReady)
    }

    private fun menu(item: Int) {
        // The most recently shown popup window is taken as the menu opened just before.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(item).performClick()
        idle()
    }

    @Test
    fun theCurrentItemsMoreMenuEditsAddsRemovesAndDeletes() {
        playFromHome()
        // The test talks to the app's own PlayListUseCase through the activity's Kodein container.
        val playLists = (activity as KodeinAware).kodein.direct.instance<PlayListUseCase>()
        playLists.createPlayList("Mine")
        // The creation completes later, so the lists are awaited until "Mine" appears to get its
        // id.
        val mine = playLists.getPlayLists().await { lists -> lists.any { it.name == "Mine" } }.first { it.name == "Mine" }.id
        expand()

        click(R.id.btnMore); menu(R.id.editMeta)
        assertTrue(activity.fragmentIn(R.id.addContainer) is TrackEditMetaFragment)
        // Pops the editor so the player screen is back for the next menu.
        activity.supportFragmentManager.popBackStackImmediate()

        click(R.id.btnMore); menu(R.id.playlistAdd)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // playlistAdd opens a second popup listing the playlists; tapping the "Mine" row adds the
        // current track to it.
        popup.findViewById<RecyclerView>(R.id.playlistList).rows().first { it.text(R.id.title) == "Mine" }.performClick()
        assertEquals(listOf("Song 2"), playLists.getPlayListMediaById(mine).await { it.isNotEmpty() }.map { it.title })

        // Out of every playlist, the player's queue included: the player goes on with the next
        click(R.id.btnMore); menu(R.id.playlistRemove)
        // Removing the current track also takes it out of the queue. Song 1 and Song 3 are left,
        // so index 1 is now Song 3.
        playLists.getPlayListMediaById(mine).await { it.isEmpty() }
        waitFor { player.takeIf { it.mediaItemCount == 2 && it.currentWindowIndex == 1 } }
        titleBecomes("Song 3")

        click(R.id.btnMore); menu(R.id.delete)
        // The confirm dialog's positive button carries out the delete of the current track's file.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        waitFor { player.takeIf { it.mediaItemCount == 1 } }
        // After the delete only Song 1 remains in the queue.
        assertFalse(library.folder.resolve("t3.wav").exists())
        titleBecomes("Song 1")
    }

    @Test
    fun aQueueRowPlaysItsItemAndOpensItsOwnMenu() {
        playFromHome()
        expand()

        // A tap on the first row makes Song 1 current and marks that row alone.
        queue.rows()[0].performClick()
        waitFor { player.takeIf { it.currentWindowIndex == 0 } }
        titleBecomes("Song 1")
        assertEquals(listOf(0), marked())

        // A row's delete deletes the row's item, not the one playing
        queue.rows()[1].findViewById<View>(R.id.btnMore).performClick(); idle()
        menu(R.id.delete)
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        waitFor { player.takeIf { it.mediaItemCount == 2 } }
        assertFalse(library.folder.resolve("t2.wav").exists())
        assertTrue(library.folder.resolve("t1.wav").exists())

        // With Song 2 gone, the second row now holds Song 3.
        queue.rows()[1].findViewById<View>(R.id.btnMore).performClick(); idle()
        menu(R.id.editMeta)
        val editor = activity.fragmentIn(R.id.addContainer) as TrackEditMetaFragment
        val song3 = (activity as KodeinAware).kodein.direct.instance<PlayListUseCase>().getPlayerPlayList().value!!.items.first { it.title == "Song 3" }.id
        // Any argument equal to Song 3's id counts, so the check does not depend on the argument's
        // key.
        assertTrue(editor.requireArguments().let { args -> args.keySet().any { args.get(it) == song3 } })
    }

    @Test
    fun anAlbumsPlayButtonTogglesThePlayerAndFollowsIt() {
        playFromHome()
        // The first album row of the library's media store; all three tracks share one album.
        val album = library.mediaStore(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "_id").first().getValue("_id")!!.toLong()
        MainRouter(activity).navigateToAlbumDetail(album)
        // Polled until the album detail's play button exists, and returned.
        val button = waitFor { activity.findViewById<View>(R.id.intermediateContainer)?.findViewById<FloatingActionButton>(R.id.btnPlay) }

        // The queue already holds this album's tracks, so the button pauses and then resumes the
        // same player.
        button.performClick(); idle()
        assertFalse(player.playWhenReady)
        button.performClick(); idle()
        assertTrue(player.playWhenReady)
        expand()
        click(R.id.btnPlay)
        assertFalse(player.playWhenReady)
        // A pause made on the player also turns the album's button back to its play icon.
        assertEquals(R.drawable.ic_play_arrow_white, shadowOf(button.drawable).createdFromResId)
    }

    @Test
    fun anAlbumsPlayButtonNoLongerFollowsThePlayerOnceTheQueueIsAnother() {
        activity = AppLauncher.start(library.folder)
        playAlbum("Arrival")
        plays(3, 0)
        // The album's play button, kept to check its icon once the queue has changed.
        val button = activity.findViewById<View>(R.id.intermediateContainer).findViewById<FloatingActionButton>(R.id.btnPlay)
        expand()
        // A queued track renamed: the queue is still the album's
        queue.rows()[2].findViewById<View>(R.id.btnMore).performClick(); idle()
        menu(R.id.editMeta)
        val editor = activity.fragmentIn(R.id.addContainer) as TrackEditMetaFragment
        editor.requireView().findViewById<StrangeEditText>(R.id.etClipName).findViewById<EditText>(R.id.editText).setText("Song Three")
        editor.requireView().findViewById<View>(R.id.btnApply).performClick()
        (activity as KodeinAware).kodein.direct.instance<PlayListUseCase>().getPlayerPlayList().await { it.audio.any { a -> a.title == "Song Three" } }
        idle()
        // A track taken out of the queue: the queue is another list
        queue.rows()[1].findViewById<View>(R.id.btnMore).performClick(); idle()
        menu(R.id.playlistRemove)
        waitFor { player.takeIf { it.mediaItemCount == 2 } }
        click(R.id.btnPlay)
        // Paused and resumed through the player, yet the album's button keeps the play icon.
        click(R.id.btnPlay)
        assertTrue(player.playWhenReady)
        assertEquals(R.drawable.ic_play_arrow_white, shadowOf(button.drawable).createdFromResId)
    }

    /** Opens an album's detail and taps its Play. */
    private fun playAlbum(name: String) {
        // Finds the album's id among the library's media store album rows by its name.
        val album = library.mediaStore(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "_id", "album").first { it["album"] == name }.getValue("_id")!!.toLong()
        MainRouter(activity).navigateToAlbumDetail(album)
        waitFor { activity.findViewById<View>(R.id.intermediateContainer)?.findViewById<FloatingActionButton>(R.id.btnPlay) }.performClick()
    }

    @Test
    fun anAlbumsPlayPlaysItsFirstTrackAsTheCurrentOneAndAnotherQueueTakesOverPlaying() {
        // A fourth track on another album, added before the app starts so its library includes it.
        library.taggedTrack("z", "Zed", "Other", "Aster", "Pop", 1990, seconds = 20)
        activity = AppLauncher.start(library.folder)

        // From a fresh start the album's first track is the one played and shown
        playAlbum("Other")
        plays(1, 0)
        titleBecomes("Aster")
        assertEquals(R.drawable.ic_pause_round_player, playButtonImage())
        // Pops the album detail before the next navigation.
        activity.supportFragmentManager.popBackStackImmediate()
        // Another queue takes over at its current item and goes on playing, wherever the old queue held that item
        playAlbum("Arrival")
        plays(3, 0)
        titleBecomes("Song 1")
        activity.supportFragmentManager.popBackStackImmediate()
        // A home tap replaces the album queue with the home's four tracks, with Song 3 current at
        // index 3.
        tapOnHome("Song 3")
        plays(4, 3)
        titleBecomes("Song 3")
        // The album's play replaces that queue with its three tracks from Song 1, though Song 3
        // was current.
        playAlbum("Arrival")
        plays(3, 0)
        titleBecomes("Song 1")
    }

    @Test
    fun aDetailsPlayAfterTheQueuePlayedToItsEndPlays() {
        library.taggedTrack("z", "Zed", "Other", "Zinnia", "Pop", 1990, seconds = 20)
        activity = AppLauncher.start(library.folder)
        playAlbum("Arrival")
        waitFor { player.takeIf { it.mediaItemCount == 3 && it.playWhenReady } }
        activity.supportFragmentManager.popBackStackImmediate()
        // Near the end of the last item, so the queue plays out and the test waits until the
        // player stops wanting to play.
        player.seekTo(2, 19_500)
        waitFor { player.takeIf { !it.playWhenReady } }

        // Another album's play must still start playback after the queue ended.
        playAlbum("Other")
        plays(1, 0)
    }

    @Test
    fun afterAFileThatCannotBePlayedTheSameAlbumsPlayPlays() {
        // A video file added to the library before the app starts.
        library.video("Camera/VID_0001.mp4")
        activity = AppLauncher.start(library.folder)
        playAlbum("Arrival")
        plays(3, 0)
        activity.supportFragmentManager.popBackStackImmediate()
        activity.findViewById<CollectionView>(R.id.clips).findViewById<RecyclerView>(R.id.itemsList).rows().first().performClick()
        // The player is left in STATE_IDLE with the clip as a fourth item.
        waitFor { player.takeIf { it.playbackState == Player.STATE_IDLE && it.mediaItemCount == 4 } }
        // The same album's play must then bring back three items and play.
        playAlbum("Arrival")
        plays(3, 0)
    }

    @Test
    fun theTogglesKeepTheirStatesLookWhenThePlayerExpands() {
        playFromHome()
        expand()
        // The expected values are each toggle's look when off: shuffle and background at 0.4
        // alpha, and repeat at RepeatState.OFF's alpha.
        assertEquals(listOf(0.4f, RepeatState.OFF.alpha, 0.4f),
            listOf(R.id.btnShuffle, R.id.btnRepeat, R.id.backgroundMode).map { portrait.requireView().findViewById<View>(it).alpha })
    }

    @Test
    fun aFileWhosePathHoldsAColonPlays() {
        // The file name, and so its path, contains a colon.
        library.taggedTrack("Part 1: Kites", "Zed", "Other", "Kites", "Pop", 1990, seconds = 20)
        activity = AppLauncher.start(library.folder)
        tapOnHome("Kites")
        waitFor { player.takeIf { it.currentPosition > 1000 } }
    }

    @Test
    fun repeatCyclesOffAllOneAndShuffleFollowsTheButton() {
        playFromHome()
        expand()
        // Three presses from off give the player's repeat mode paired with PlayerHelper's state
        // after each press.
        val modes = (1..3).map { click(R.id.btnRepeat); player.repeatMode to PlayerHelper.repeatState }
        assertEquals(listOf(Player.REPEAT_MODE_ALL to RepeatState.ALL, Player.REPEAT_MODE_ONE to RepeatState.ONE,
            Player.REPEAT_MODE_OFF to RepeatState.OFF), modes)
        // Two presses turn shuffle on and off again, and both the player and PlayerHelper must
        // agree it is off.
        click(R.id.btnShuffle); click(R.id.btnShuffle)
        assertFalse(player.shuffleModeEnabled)
        assertEquals(OnOffState.OFF, PlayerHelper.shuffleState)
    }
}
