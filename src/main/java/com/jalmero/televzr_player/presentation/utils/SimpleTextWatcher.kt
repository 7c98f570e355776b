/*
 * Wraps a single lambda in a TextWatcher that passes the field's full text as a String on every
 * change, while the other two callbacks do nothing.
 */
package com.jalmero.televzr_player.presentation.utils

import android.text.Editable
import android.text.TextWatcher

fun afterTextChanged(afterTextChanged: (text: String) -> Unit): TextWatcher {
    return object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // This runs inside onTextChanged, and a null sequence becomes the text "null".
            afterTextChanged.invoke(s.toString())
        }
    }
}
