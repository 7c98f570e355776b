/*
 * Shows the user's clips in a vertical list and lets them switch between downloaded clips and
 * clips from the camera with a radio group. Its Kodein module extends the superclass module and
 * binds the list presenter and the context-menu presenter as singletons. When a radio button is
 * checked, the placeholder is shown and the presenter is asked for that category. updateItems then
 * observes the LiveData it is given, hides the placeholder when the list is not empty, and passes
 * each emitted list to the adapter that initView attaches to the RecyclerView.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.clips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.presentation.base.ToolbarListener
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.collectionVideo.clips.common.ClipHolder
import com.jalmero.televzr_player.presentation.collectionVideo.clips.contextMenu.ClipContextMenuContract
import com.jalmero.televzr_player.presentation.collectionVideo.clips.contextMenu.ClipContextMenuHeaderHolder
import com.jalmero.televzr_player.presentation.collectionVideo.clips.contextMenu.ClipContextMenuPresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MenuItem
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListFragment
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common.MediaAdapter
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.tbruyelle.rxpermissions2.RxPermissions
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class ClipsFragment : MediaListFragment<PresentClip, ClipHolder, LinearLayoutManager>(){

    /**
     * Resolved lazily from Kodein by instance(), so it is only built, from the binding in
     * diModule, on first use.
     */
    override val presenter: ClipsContract.Presenter by instance()

    override val contextPresenter: ClipContextMenuContract.Presenter by instance()

    /**
     * Order matters: the two DELIMITER entries split the menu into three groups (metadata,
     * playlist, deletion).
     */
    override val contextMenuItems: List<MenuItem> = listOf(
        MenuItem.EDIT_META,
        MenuItem.DELIMITER,
        MenuItem.ADD_TO_PLAY_LIST,
        MenuItem.REMOVE_FROM_PLAY_LIST,
        MenuItem.DELIMITER,
        MenuItem.DELETE_FROM_PHONE
    )

    override val contextHeader: Int = R.layout.list_item_clip_menu_header

    /**
     * Shares the same disposables as the adapter below.
     */
    override val contextHeaderDrawer: ClipContextMenuHeaderHolder = ClipContextMenuHeaderHolder(disposables)

    override val adapter: MediaAdapter<PresentClip, ClipHolder> =
        MediaAdapter(ClipHolder::class, R.layout.list_item_clip_big, disposables)

    /**
     * The superclass module is imported before the two presenter bindings are added, and the
     * module is named after the concrete class.
     */
    override fun diModule(): Kodein.Module {
        return Kodein.Module(javaClass.name) {

            import(super.diModule())

            // As a singleton, one ClipsPresenter is built per container on first request, with its
            // router and use cases resolved at that moment.
            bind<ClipsContract.Presenter>() with singleton {
                val presenterRouter = instance<ClipsContract.Router>()
                val presenterVideoUseCase = instance<ClipUseCase>()
                val presenterPlayListUseCase = instance<PlayListUseCase>()
                ClipsPresenter(
                    presenterRouter,
                    presenterVideoUseCase,
                    presenterPlayListUseCase
                )
            }

            bind<ClipContextMenuContract.Presenter>() with singleton {
                val menuVideoUseCase = instance<ClipUseCase>()
                val contextRouter = instance<ClipContextMenuContract.Router>()
                val permissions = instance<RxPermissions>()
                // The tag selects the permission list bound under that name rather than any
                // untagged List<String>.
                val externalStoragePermissions = instance<List<String>>(tag = "externalStoragePermissions")
                val menuPlayListUseCase = instance<PlayListUseCase>()
                ClipContextMenuPresenter(
                    menuVideoUseCase,
                    contextRouter,
                    permissions,
                    externalStoragePermissions,
                    menuPlayListUseCase
                )
            }
        }
    }

    override fun createLayoutManager() = LinearLayoutManager(requireActivity())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_clips, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as ToolbarListener).setTitle(getString(R.string.clips))
        (activity as ToolbarListener).setColor(R.color.colorGrayF7)
        // The placeholder is shown as soon as the category changes; only a later non-empty list in
        // updateItems hides it again.
        requireView().findViewById<RadioGroup>(R.id.rbGroup).setOnCheckedChangeListener { _, checkedId ->
            requireView().findViewById<TextView>(R.id.placeholder).visibility = View.VISIBLE
            // Any checked id other than these two buttons loads nothing, leaving the placeholder
            // visible.
            if (checkedId == R.id.rbDownloaded) {
                presenter.loadCategory(ClipType.DOWNLOADED)
            } else if (checkedId == R.id.rbFromCamera) {
                presenter.loadCategory(ClipType.FROM_CAMERA)

            }
        }
        // This is set after the listener is attached so the change reaches it, making FROM_CAMERA
        // the first category loaded.
        requireView().findViewById<RadioButton>(R.id.rbFromCamera).isChecked = true
    }

    // The category shown: its observer goes when another one is loaded.
    private var shown: LiveData<List<PresentClip>>? = null

    /**
     * Dropping the old observers stops a previous category from still pushing data. For example,
     * after switching from camera to downloaded, late camera updates would otherwise overwrite the
     * downloaded list in the adapter.
     */
    override fun updateItems(list: LiveData<List<@JvmSuppressWildcards PresentClip>>) {
        shown?.removeObservers(this)
        shown = list
        // Observing with the fragment as lifecycle owner stops delivery once the fragment is
        // destroyed.
        list.observe(this, Observer {
            // An empty list keeps the placeholder visible while the adapter is cleared with it.
            if (it.isNotEmpty())
                requireView().findViewById<TextView>(R.id.placeholder).visibility = View.GONE
            else
                requireView().findViewById<TextView>(R.id.placeholder).visibility = View.VISIBLE
            adapter.setData(it)
        })
    }

    override fun initView() {
        // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
        // fragment's adapter is named with this@ClipsFragment.
        requireView().findViewById<RecyclerView>(R.id.clipsList).apply {
            layoutManager = createLayoutManager()
            adapter = this@ClipsFragment.adapter
        }
    }

    companion object {
        /**
         * Takes no arguments, so nothing is put in the fragment's arguments bundle.
         */
        fun newInstance() = ClipsFragment()
    }
}
