/*
 * Implements the media context view as a base fragment. Presenter calls become a toast, a playlist
 * popup, a context menu or a delete dialog, and the user's choices there are passed back to
 * contextPresenter. Subclasses supply the header layout, header binder, menu items and presenter.
 * The presenter is detached before the base view teardown runs.
 */
package com.jalmero.televzr_player.presentation.common.baseContextMenuClasses

import android.Manifest
import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.common.addToPopup.AddToPlayListPopup
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable
import com.tbruyelle.rxpermissions2.RxPermissions
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import org.kodein.di.generic.with

abstract class MediaContextMenuFragment<D : Cloneable<D>> : BaseFragment(), MediaContextContract.View<D> {
    abstract val contextHeader: Int
    abstract val contextHeaderDrawer: MediaContextMenuHeader<D>
    abstract val contextMenuItems: List<MenuItem>
    abstract val contextPresenter: MediaContextContract.Presenter<D>

    /**
     * RxPermissions is bound to this fragment, and the named list holds both storage permissions.
     * Kodein's provider builds a new instance on each retrieval.
     */
    override fun diModule() = Kodein.Module {
        bind<RxPermissions>() with provider { RxPermissions(this@MediaContextMenuFragment) }
        bind<List<String>>("externalStoragePermissions") with provider {
            listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onDestroyView() {
        // Detaching runs before super.onDestroyView, while the fragment's view still exists.
        contextPresenter.detachView()
        super.onDestroyView()
    }

    override fun showTextMessageDialog(msg: Int) {
        Toast.makeText(
            requireContext(),
            msg,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun showPopup(itemId: Long) {
        // The popup's callback is a bound reference to onAddToPlayList, so the selected playlist
        // id and itemId go straight to the presenter. The popup is anchored on the activity's
        // container view.
        AddToPlayListPopup(
            requireActivity(),
            this,
            contextPresenter::onAddToPlayList
        ).show(
            requireActivity().findViewById(R.id.container),
            itemId
        )
    }

    /**
     * A new menu is built on each call, and the header lambda captures item so the header shows
     * this specific item.
     */
    override fun showContextMenu(item: D) {
        ContextMenuBuilder(
            requireActivity() as AppCompatActivity,
            contextPresenter,
            contextMenuItems,
            contextHeader
        ) { v, bgClick -> contextHeaderDrawer.bind(item, v, bgClick) }
            .build()
            .show()
    }

    override fun goBack() {
        activity!!.onBackPressed()
    }

    override fun showDeleteFileDialog() {
        AlertDialog.Builder(context!!)
            .setTitle(getString(R.string.attention))
            .setMessage(getString(R.string.delete_file_message))
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                // Only the yes button reaches the presenter, while no just dismisses the dialog.
                contextPresenter.onDeleteConfirmed()
            }.setNegativeButton(
                getString(R.string.no)
            ) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }.create().show()
    }
}
