/*
 * Shows or hides the soft keyboard from a Fragment through the InputMethodManager, and both do
 * nothing when the fragment has no context.
 */
package com.jalmero.televzr_player.presentation.utils.extintions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Fragment.showKeyboard(view: View){
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    imm?.showSoftInput(view, 0)
}

fun Fragment.hideKeyboard(){
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    // Hiding needs a window token from the fragment's root view, so it is skipped when that view
    // is null.
    if(view != null) imm?.hideSoftInputFromWindow(view?.windowToken, 0)
}
