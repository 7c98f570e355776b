/*
 * Shows a full-screen popup where the user types a playlist name, and hands that name to the
 * caller only when Save is tapped. show inflates the layout, wires three tap handlers and displays
 * the window centred on the given view. Each handler first hides the soft keyboard with
 * hideKeyboard and then dismisses the window.
 */
package com.jalmero.televzr_player.presentation.common.addToPopup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalmero.televzr_player.strangeEditText.StrangeEditText

object NewPlayListPopup {

    private const val POPUP_ELEVATION = 4f

    fun show(activity: Activity, view: View, onSaveClick: (String) -> Unit) {
        val popupView = LayoutInflater.from(activity).inflate(R.layout.popup_new_playlist, null, false)
        val popupWindow = PopupWindow(
            popupView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // The elevation property exists only from API 21, so older devices show the popup without
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.elevation = POPUP_ELEVATION
        }

        popupView.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            hideKeyboard(activity, popupView.findViewById<StrangeEditText>(R.id.etName))
            popupWindow.dismiss()
        }

        popupView.findViewById<TextView>(R.id.btnSave).setOnClickListener {
            hideKeyboard(activity, popupView.findViewById<StrangeEditText>(R.id.etName))
            popupWindow.dismiss()
            // The name is read after dismiss, so the callback runs once the popup is already
            // closed.
            onSaveClick.invoke(popupView.findViewById<StrangeEditText>(R.id.etName).getText())
        }

        // A tap on the root layout closes the popup like Cancel, and the typed name is dropped.
        popupView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            hideKeyboard(activity, popupView.findViewById<StrangeEditText>(R.id.etName))
            popupWindow.dismiss()
        }

        // The background drawable, outside touches and focus are set before showAtLocation so they
        // apply to the shown window. Focus lets the name field take keyboard input.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * The keyboard is hidden through the edit field's window token. If the service is not an
     * InputMethodManager, the cast yields null and nothing happens.
     */
    internal fun hideKeyboard(activity: Activity, editText: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
