/*
 * Base fragment for metadata-editing screens, generic over item type, view and presenter. It
 * inflates the subclass layout, wires the apply and close buttons to the presenter, and turns the
 * LiveData handed over by the presenter into redrawItemState calls. Subclasses supply the layout,
 * progress view, presenter and extra view setup. choiceImage opens an image chooser, and its
 * result is resolved to a file path and passed to onImageSelected. When the view is destroyed, the
 * fragment hides the keyboard and detaches the presenter.
 */
package com.jalmero.televzr_player.presentation.common.editMeta

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.jalmero.televzr_player.presentation.base.BaseFragment

abstract class EditMetaFragment<D, V : EditMetaContract.View<D>, P : EditMetaContract.Presenter<D, V>> :
    BaseFragment(), EditMetaContract.View<D> {

    /**
     * Layout inflated in onCreateView; it must contain the btnApply and btnClose views that
     * onViewCreated looks up.
     */
    abstract val resId: Int
    abstract val presenter: P
    abstract fun progressView(): android.view.View
    abstract fun initView()
    abstract fun onImageSelected(image: String)
    abstract fun redrawItemState(item: D)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        return inflater.inflate(resId, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.btnApply).setOnClickListener {
            presenter.onSubmitClick()
        }
        requireView().findViewById<AppCompatImageView>(R.id.btnClose).setOnClickListener {
            presenter.onCancelClick()
        }
        // Subclass setup runs last, after the base click listeners are attached.
        initView()
    }

    override fun showProgress() {
        progressView().visibility = android.view.View.VISIBLE
    }

    override fun hideProgress() {
        progressView().visibility = android.view.View.GONE
    }

    override fun updateData(item: LiveData<D>) {
        // The fragment itself is the lifecycle owner, so each new value goes to redrawItemState
        // until the fragment is destroyed.
        item.observe(this, Observer(this::redrawItemState))
    }

    override fun goBack() {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        // The keyboard is hidden while the view and its window token still exist, before the
        // presenter detaches and the base class tears the view down.
        val manager = context?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        )
        if (view != null && manager is InputMethodManager) {
            manager.hideSoftInputFromWindow(view?.windowToken, 0)
        }
        presenter.detachView()
        super.onDestroyView()
    }

    protected fun choiceImage() {
        val getIntent = Intent(Intent.ACTION_GET_CONTENT)
        getIntent.type = INTENT_TYPE_IMAGE

        // GET_CONTENT is the chooser's main intent, and this gallery PICK intent is added through
        // EXTRA_INITIAL_INTENTS, so both kinds of app are offered in one dialog.
        val pickIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        pickIntent.type = INTENT_TYPE_IMAGE

        val chooserIntent = Intent.createChooser(
            getIntent, getString(R.string.select_image_title)
        )
        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            arrayOf<Parcelable>(pickIntent)
        )

        // The picked image comes back in onActivityResult, matched by REQUEST_PICK_IMAGE.
        startActivityForResult(chooserIntent, REQUEST_PICK_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes and cancelled or failed picks get only the base handling.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            val imageAssetUri = data!!.data

            val contentResolver = activity!!.contentResolver
            var imagePath: String? = null

            // Resolve the picked content URI to a file path
            contentResolver.query(
                imageAssetUri!!,
                arrayOf(MediaStore.Images.Media.DATA),
                null,
                null,
                null
            )?.use { cursor ->
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (cursor.moveToFirst() && columnIndex != -1) imagePath = cursor.getString(columnIndex)
            }

            // Only a non-null path reaches onImageSelected; a null or empty cursor, a missing DATA
            // column or a null DATA value ends here with no callback.
            imagePath?.let { onImageSelected(it) }
        }
    }

    companion object {
        private const val INTENT_TYPE_IMAGE = "image/*"
        private const val REQUEST_PICK_IMAGE = 1492
    }
}
