/*
 * A LinearLayout that inflates a layout holding an edit field, the hintText and editHint views and
 * an editBg background, and keeps its own copy of the typed text. The constructor reads hint,
 * background colour and input type from XML attributes before inflating, and onFinishInflate then
 * applies them and attaches the text watcher and focus listener. The watcher copies each edit into
 * textValue, passes it to the listener and swaps hintText with editHint. The focus listener picks
 * the editBg drawable from focus and from whether textValue is empty.
 */
package com.jalmero.televzr_player.strangeEditText

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.jalmero.televzr_player.R
import kotlinx.android.synthetic.main.view_strange_edit_text.view.*

class StrangeEditText : LinearLayout {

    private var hintValue = ""
    private var bgColor = Color.WHITE
    // -1 marks that no inputType attribute was given, so the field keeps its own input type.
    private var inputType = -1

    private var onTextChanged: ((text: String) -> Unit)? = null

    fun setOnTextChanged(listener: (text: String) -> Unit) {
        onTextChanged = listener
    }

    // Returns the copy kept by the watcher rather than reading the field.
    fun getText(): String = textValue

    fun setText(value: String) {
        textValue = value
        // Once the watcher is attached, this also fires it, which sets textValue again and
        // notifies the listener.
        editText.setText(value)
    }

    fun setHint(value: String) {
        hintValue = value
        hintText.text = value
        editText.hint = value
    }

    private var textValue = ""

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(
        context,
        attrs,
        R.attr.strangeEditTextStyle
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        // Styles are read with no default style, so defStyleAttr reaches only the superclass.
        val a = context!!.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StrangeEditText,
            0, 0
        )
        try {
            hintValue = a.getString(R.styleable.StrangeEditText_set_hint) ?: ""
            bgColor = a.getColor(R.styleable.StrangeEditText_set_bg_color, Color.WHITE)
            inputType = a.getInt(R.styleable.StrangeEditText_android_inputType, -1)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Recycling in finally releases the TypedArray even when a read throws.
            a.recycle()
        }

        inflate(context, R.layout.view_strange_edit_text, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        hintText.text = hintValue
        editText.hint = hintValue

        if (inputType != -1) {
            editText.inputType = inputType
        }
        hintText.setTextColor(Color.parseColor("#3C546F"))
        hintText.setBackgroundColor(bgColor)

        // The resource is cleared to 0 before each new drawable is set.
        editBg.setBackgroundResource(0)
        editBg.setBackgroundResource(R.drawable.bg_strange_et_gray)
        editText.addTextChangedListener(watcher)
        // Outline is highlighted while focused, otherwise reflects whether text was entered
        editText.onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    editBg.setBackgroundResource(0)
                    editBg.setBackgroundResource(R.drawable.bg_round_line_4dp)
                    hintText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlue))
                }else{
                    // Empty text gives the gray outline and any text gives the black one, e.g.
                    // "abc" then blur shows black.
                    if (textValue.isEmpty()) {
                        editBg.setBackgroundResource(0)
                        editBg.setBackgroundResource(R.drawable.bg_strange_et_gray)
                    } else {
                        editBg.setBackgroundResource(0)
                        editBg.setBackgroundResource(R.drawable.bg_strange_et_black)
                    }
                    hintText.setTextColor(Color.parseColor("#3C546F"))
                }
            }

        }
    }

    // Property initializers run before the constructor body, so this exists by onFinishInflate.
    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Typing "a" into an empty field sends "a" to the listener, shows hintText and hides
            // editHint, and clearing it reverses both.
            textValue = text.toString()
            onTextChanged?.invoke(textValue)
            if (textValue.isEmpty()) {
                editHint.visibility = VISIBLE
                hintText.visibility = GONE
            } else {
                hintText.visibility = VISIBLE
                editHint.visibility = GONE
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }
}
