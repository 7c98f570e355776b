/*
 * Shows a centred popup of letter buttons and reports a letter through a callback once the popup
 * closes. Tapping a button stores its text in the object's shared state and dismisses the popup;
 * the dismiss listener then passes the stored text to onLetterClick.
 */
package com.jalmero.televzr_player.presentation.music.tabs.genre.letterPopup

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.jalmero.televzr_player.presentation.music.R

object LetterPopup {

    /**
     * Kept across calls to show and not reset, so a dismissal without a tap reports the last
     * letter picked, or this initial value.
     */
    private var selectedLetter = ""
    private const val POPUP_ELEVATION = 4f // The higher, the more shadowed it is

    fun show(context: Context, view: View, onLetterClick: (String) -> Unit) {
        val inflater = LayoutInflater.from(context)
        val popupView: View = inflater.inflate(R.layout.popup_letter, null, false)
        val popupWindow = PopupWindow(
                popupView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        )
        // Elevation can only be set from API 21, so older devices show the popup without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.elevation = POPUP_ELEVATION
        }
        // Expects the layout root to be a LinearLayout of LinearLayout rows whose children are all
        // TextViews; any other child type throws ClassCastException.
        val parent = popupView as LinearLayout
        for (i in 0 until parent.childCount) {
            val row = parent.getChildAt(i) as LinearLayout
            for (j in 0 until row.childCount) {
                val button = row.getChildAt(j) as TextView
                button.setOnClickListener {
                    selectedLetter = button.text.toString()
                    popupWindow.dismiss()
                }
            }
        }
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // Runs on every dismissal, including an outside touch, not only after a button tap.
        popupWindow.setOnDismissListener { onLetterClick(selectedLetter) }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }
}
