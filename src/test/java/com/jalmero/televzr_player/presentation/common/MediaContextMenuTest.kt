/*
 * Tests the shared media context menu inside a bare host activity: a MediaListFragment subclass
 * shows one track from TestLibrary, and a presenter records the menu actions it receives.
 * Properties and the init block run in textual order, so the album art and the audio content are
 * in place and the track has been read before the host activity and the fragment are built.
 * Tapping the row's icon opens a MenuFragment once storage permissions are granted, and the tests
 * check its rows, its closing and the add-to-playlist popups. Additions are checked through
 * PlayListUseCase.
 */
package com.jalmero.televzr_player.presentation.common

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ContentValues
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioContentUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.presentation.base.BaseActivity
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextMenuHeader
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextPresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MenuItem
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListFragment
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaHolder
import com.jalmero.televzr_player.presentation.common.contextMenu.MenuFragment
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.toPresentTrack
import com.jalmero.televzr_player.strangeEditText.StrangeEditText
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vrg.combineView.CombineView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MediaContextMenuTest {

    /**
     * A host with an empty DI module and a single container for the fragment under test.
     */
    class Host : BaseActivity() {
        override fun diModule() = Kodein.Module("host") {}

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The Tracks fragment is added into this container, and menus are looked up in this
            // activity's fragment manager.
            setContentView(FrameLayout(this).apply { id = R.id.container })
        }
    }

    /** A row: the title, and the icon as its "more" button. */
    class Row(v: View) : MediaHolder<PresentAudio>(v) {
        override fun bind(item: PresentAudio, position: Int) {
            itemView.findViewById<TextView>(R.id.title).text = item.title
            itemView.findViewById<View>(R.id.icon).setOnClickListener { onMoreClick(item) }
        }
    }

    /** Adds to a playlist as the music screens' menu presenters do; notes the rest. */
    class MenuPresenter(rx: RxPermissions, permissions: List<String>, private val playLists: PlayListUseCase) :
        MediaContextPresenter<PresentAudio>(rx, permissions) {
        val actions = mutableListOf<String>()
        override fun onRemoveFromPlayListClick() { actions += "remove" }
        override fun onEditClick() { actions += "edit ${item!!.id}" }
        override fun onAddToPlayList(playListId: Long, itemId: Long) = playLists.addAudioToPlayList(playListId, itemId)
        override fun onDeleteConfirmed() { actions += "delete" }
    }

    class Tracks : MediaListFragment<PresentAudio, Row, LinearLayoutManager>() {
        /**
         * Set before the fragment is added; the presenter hands it to the view on attach.
         */
        val items = MutableLiveData<List<PresentAudio>>()
        /**
         * The lazy delegate postpones creating the adapter until it is first used.
         */
        override val adapter by lazy { MediaAdapter(Row::class, R.layout.list_item_menu, disposables) }
        override val presenter: MediaListContract.Presenter<PresentAudio> = object : BasePresenter<MediaListContract.View<PresentAudio>>(),
            MediaListContract.Presenter<PresentAudio> {
            override fun attachView(view: MediaListContract.View<PresentAudio>) {
                super.attachView(view)
                view.updateItems(items)
            }
            override fun onItemClick(item: PresentAudio) {}
        }
        /**
         * Taken from the fragment's own module below, so the tests can read the recorded actions.
         */
        override val contextPresenter: MenuPresenter by instance()
        override val contextHeader = R.layout.list_item_menu
        /**
         * The header shows the artist, so the menu's first row reads "Abba".
         */
        override val contextHeaderDrawer: MediaContextMenuHeader<PresentAudio> = object : MediaContextMenuHeader<PresentAudio>() {
            override fun bind(item: PresentAudio, itemView: View, bgClick: () -> Unit) {
                itemView.findViewById<TextView>(R.id.title).text = item.artist
            }
        }
        /**
         * With the header, these give five menu rows: header, Edit info, Add to playlist, a
         * delimiter with no title, and Delete from phone.
         */
        override val contextMenuItems =
            listOf(MenuItem.EDIT_META, MenuItem.ADD_TO_PLAY_LIST, MenuItem.DELIMITER, MenuItem.DELETE_FROM_PHONE)

        override fun diModule() = Kodein.Module("tracks") {
            import(super.diModule())
            // The named permissions list is the one the first test expects to see requested: READ
            // and WRITE external storage.
            bind<MenuPresenter>() with singleton { MenuPresenter(instance(), instance("externalStoragePermissions"), instance()) }
        }

        override fun createLayoutManager() = LinearLayoutManager(context)
    }

    /**
     * A single track, so every list and menu lookup can use single().
     */
    private val library = TestLibrary().apply { track("Abba", "Arrival", 1, "Dancing Queen") }.serve()
    private val app = library.context as App
    private val playLists = app.kodein.direct.instance<PlayListUseCase>()
    /**
     * An 8×8 PNG that the init block links to the track's album as its art.
     */
    private val cover = File(library.folder, "cover.png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
    private val track: PresentAudio

    init {
        // The album's _id is read from the media store so the art row can reference it.
        val album = library.mediaStore(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "_id").single()["_id"]!!
        // This album art row gives the playlist images something to load in the popup test.
        app.contentResolver.insert(Uri.parse("content://media/external/audio/albumart"),
            ContentValues().apply { put("album_id", album.toLong()); put("_data", cover.path) })
        // Blocks until the content update finishes, so the audio list read next already contains
        // the track.
        app.kodein.direct.instance<AudioContentUseCase>().updateContent().blockingAwait()
        track = app.kodein.direct.instance<AudioUseCase>().getAudioList().await { it.isNotEmpty() }.single().toPresentTrack()
    }

    /**
     * setup() takes the host through its lifecycle before the fragment is added to it.
     */
    private val host = Robolectric.buildActivity(Host::class.java).setup()
    private val activity = host.get()
    private val tracks = Tracks().also {
        it.items.value = listOf(track)
        // commitNow adds the fragment at once, so it has a view when a test starts.
        activity.supportFragmentManager.beginTransaction().add(R.id.container, it).commitNow()
    }

    /** Runs the main looper, its clock and real time until [value] gives something. */
    private fun <T> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }

    /**
     * Waits until every adapter item is laid out as a child, then returns the children in order.
     */
    private fun RecyclerView.rows() = waitFor { takeIf { it.childCount == it.adapter!!.itemCount } }
        .run { (0 until childCount).map { getChildAt(it) } }

    /**
     * Null for rows without a title view, such as the delimiter.
     */
    private fun View.title() = findViewById<TextView>(R.id.title)?.text?.toString()

    /**
     * Taps the single row's icon and waits for the open menu's actions list; callers grant storage
     * permissions first, so no request stands in the way.
     */
    private fun openMenu(): RecyclerView {
        tracks.requireView().findViewById<RecyclerView>(R.id.mediaList).rows().single().findViewById<View>(R.id.icon).performClick()
        return waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().singleOrNull()?.view?.findViewById(R.id.actions)
        }
    }

    @Test
    fun moreAsksForStorageThenTheChosenActionReachesThePresenter() {
        // Permissions are not granted yet, so the tap only triggers a request.
        tracks.requireView().findViewById<RecyclerView>(R.id.mediaList).rows().single().findViewById<View>(R.id.icon).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Robolectric does not answer permission requests itself, so the grant result is delivered
        // to the activity by hand.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))

        val menu = waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.actions)
        }
        // The header, the actions and the delimiter between them
        assertEquals(listOf("Abba", "Edit info", "Add to playlist", null, "Delete from phone"), menu.rows().map { it.title() })

        // Row 1 is "Edit info", and the presenter records it with the track's id.
        menu.rows()[1].performClick()
        waitFor { tracks.contextPresenter.actions.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("edit ${track.id}"), tracks.contextPresenter.actions)
        // Choosing an action also closes the menu.
        assertTrue(activity.supportFragmentManager.fragments.none { it is MenuFragment })
    }

    @Test
    fun aSecondTapWhileTheMenuLeavesIsIgnoredAndARestoredMenuCloses() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // The second click arrives while the menu is closing; only one edit may be recorded.
        openMenu().rows()[1].apply { performClick(); performClick() }
        waitFor { activity.takeIf { it.supportFragmentManager.fragments.none { f -> f is MenuFragment } } }
        // Runs 25 more looper passes, about 500 ms of looper time, so a late second action would
        // have time to show up before the check.
        repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertEquals(listOf("edit ${track.id}"), tracks.contextPresenter.actions)

        openMenu()
        // Recreating the host with the menu open must not bring the menu back.
        host.recreate()
        waitFor { host.get().takeIf { it.supportFragmentManager.fragments.none { f -> f is MenuFragment } } }
    }

    @Test
    fun addToPlaylistPopupShowsPlaylistsCreatesOneAndAddsTheItemToIt() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        playLists.createPlayList("Morning")
        val morning = playLists.getPlayLists().await { it.size == 1 }.single().id
        // Morning holds the track, so its row shows 0 videos and 1 audio.
        playLists.addAudioToPlayList(morning, track.id)

        // Row 2 is "Add to playlist".
        openMenu().rows()[2].performClick()
        val popup = waitFor { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing } }
        val list = popup.contentView.findViewById<RecyclerView>(R.id.playlistList)
        // Each playlist with its counts and its images, then the "new playlist" row
        val rows = waitFor { list.rows().takeIf { it.size == 2 && it[0].title() == "Morning" } }
        assertEquals("0", rows[0].findViewById<TextView>(R.id.videoCount).text)
        assertEquals("1", rows[0].findViewById<TextView>(R.id.audioCount).text)
        val image = rows[0].findViewById<CombineView>(R.id.image)
        // All four image slots must load, their drawables coming from the album art inserted in
        // init.
        waitFor { listOf(image.topImage, image.leftImage, image.bottomImage, image.rightImage).takeIf { all -> all.all { it.drawable != null } } }

        rows[1].performClick()
        // The name popup is a second popup window, distinct from the playlist popup.
        val newPlayList = waitFor { shadowOf(app).latestPopupWindow?.takeIf { it != popup && it.isShowing } }
        newPlayList.contentView.findViewById<StrangeEditText>(R.id.etName).setText("Night")
        newPlayList.contentView.findViewById<View>(R.id.btnSave).performClick()
        // Saving the new name adds a third row, Night.
        val night = waitFor { list.rows().takeIf { it.size == 3 } }.first { it.title() == "Night" }
        // The new playlist has no images, whichever row showed another's before
        night.findViewById<CombineView>(R.id.image).run { assertTrue(listOf(topImage, leftImage, bottomImage, rightImage).all { it.drawable == null }) }

        // Tapping a playlist closes the popup and adds the track to that playlist.
        night.performClick()
        assertTrue(!popup.isShowing)
        val saved = playLists.getPlayLists().await { it.size == 2 }.single { it.name == "Night" }
        assertEquals(listOf(track.id), playLists.getPlayListById(saved.id).await { it.audio.isNotEmpty() }.audio.map { it.id })
    }
}
