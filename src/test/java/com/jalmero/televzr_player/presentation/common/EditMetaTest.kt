package com.jalmero.televzr_player.presentation.common

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioContentUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaContract
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaFragment
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaPresenter
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.toPresentTrack
import com.jalmero.televzr_player.strangeEditText.StrangeEditText
import org.junit.Assert.assertEquals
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
import org.robolectric.android.controller.ContentProviderController

@RunWith(RobolectricTestRunner::class)
class EditMetaTest {

    /** Keeps what the screen hands on, as the track screen's presenter does before saving. */
    class InfoPresenter(private val audios: AudioUseCase) :
        EditMetaPresenter<PresentAudio, EditMetaContract.View<PresentAudio>>() {
        var artist = ""
        var cover = ""
        val submitted = mutableListOf<Pair<String, String>>()
        override fun loadData(itemId: Long): LiveData<PresentAudio> = audios.getAudioById(itemId).switchToMutable { it.toPresentTrack() }
        override fun onSubmitClick() { submitted += artist to cover }
        override fun onCancelClick() { view?.goBack() }
    }

    class TrackInfo : EditMetaFragment<PresentAudio, EditMetaContract.View<PresentAudio>, InfoPresenter>() {
        override val resId = R.layout.fragment_edit_meta
        override val presenter: InfoPresenter by instance()
        override fun diModule() = Kodein.Module("info") { bind<InfoPresenter>() with singleton { InfoPresenter(instance()) } }
        override fun progressView(): View = requireView().findViewById(R.id.progress)
        override fun initView() {
            requireView().findViewById<StrangeEditText>(R.id.etArtist).setOnTextChanged { presenter.artist = it }
            requireView().findViewById<View>(R.id.btnFindCover).setOnClickListener { choiceImage() }
            presenter.attachView(this, requireArguments().getLong("id"))
        }
        override fun onImageSelected(image: String) { presenter.cover = image }
        override fun redrawItemState(item: PresentAudio) {
            requireView().findViewById<TextView>(R.id.title).text = item.title
            requireView().findViewById<StrangeEditText>(R.id.etArtist).setText(item.artist)
        }
    }

    /** A picture in a gallery app: its content uri resolves to its file. */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf("/pictures/${uri.lastPathSegment}.png")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun showsTheTrackAndHandsOnTheEditedArtistAndCover() {
        val library = TestLibrary().apply { track("Abba", "Arrival", 1, "Dancing Queen") }.serve()
        val app = library.context as App
        app.kodein.direct.instance<AudioContentUseCase>().updateContent().blockingAwait()
        val id = app.kodein.direct.instance<AudioUseCase>().getAudioList().await { it.isNotEmpty() }.single().id
        ContentProviderController.of(Pictures()).create("pictures")

        val activity = Robolectric.buildActivity(MediaContextMenuTest.Host::class.java).setup().get()
        val info = TrackInfo().apply { arguments = Bundle().apply { putLong("id", id) } }
        activity.supportFragmentManager.beginTransaction().add(R.id.container, info).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val view = info.requireView()
        assertEquals("Dancing Queen", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Abba", view.findViewById<StrangeEditText>(R.id.etArtist).getText())

        view.findViewById<StrangeEditText>(R.id.etArtist).findViewById<EditText>(R.id.editText).setText("ABBA")
        view.findViewById<View>(R.id.btnFindCover).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://pictures/cover")))
        view.findViewById<View>(R.id.btnApply).performClick()

        assertEquals(listOf("ABBA" to "/pictures/cover.png"), info.presenter.submitted)
    }
}
