/*
 * Horizontal list widget built on LinearLayout, with an optional title and item count shown above
 * the list. The constructor reads the title and background color from XML attributes and inflates
 * view_collection into itself. onFinishInflate then fills in the header. init must be called to
 * attach a CollectionAdapter fed by LiveData, and the adapter writes each refreshed item count
 * into the count label. Taps on the title or the count go to whatever listener setTitleClick last
 * stored.
 */
package com.jalmero.televzr_player.collectionView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.collectionView.common.CollectionAdapter
import com.jalmero.televzr_player.collectionView.common.CollectionHolder

class CollectionView : LinearLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, R.attr.collectionViewStyle)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Kotlin runs the property initializers before this body, so title and bgColor get their
        // defaults first and are then overwritten from XML. A missing title becomes an empty
        // string and a missing color becomes transparent.
        val a =
            context!!.theme.obtainStyledAttributes(attrs, R.styleable.CollectionView, 0, 0)
        try {
            title = a.getString(R.styleable.CollectionView_cv_title) ?: ""
            bgColor = a.getColor(R.styleable.CollectionView_cv_background_color, Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            a.recycle()
        }
        inflate(context, R.layout.view_collection, this)
    }

    private var title: String = ""
    private var bgColor: Int = Color.WHITE
    private var adapter: CollectionAdapter<*, *>? = null
    private var onTitleClick: (() -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.itemsCount).text = "0"
        // An empty title hides both the label and the count, leaving only the list visible.
        if (title.isNotEmpty()) {
            findViewById<TextView>(R.id.itemsLabel).text = title
        } else {
            findViewById<TextView>(R.id.itemsLabel).visibility = View.GONE
            findViewById<TextView>(R.id.itemsCount).visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.root).setBackgroundColor(bgColor)
        setBackgroundColor(bgColor)
        // The listener field is read at click time, so setTitleClick works whether it is called
        // before or after inflation.
        findViewById<TextView>(R.id.itemsLabel).setOnClickListener { onTitleClick?.invoke() }
        findViewById<TextView>(R.id.itemsCount).setOnClickListener { onTitleClick?.invoke() }
    }

    fun <T, H: CollectionHolder<T>> init(@LayoutRes resId: Int, data: LiveData<List<T>>, fabric: (View) -> H, onSizeChanged: ((Int) -> Unit)? = null, lifecycleOwner: LifecycleOwner) {
        adapter = CollectionAdapter(resId, fabric, data, {
            findViewById<TextView>(R.id.itemsCount).text = "$it"
            Log.d("myLog", "set count: $it")
        }, onSizeChanged, lifecycleOwner)
        findViewById<RecyclerView>(R.id.itemsList).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The qualified name is needed because inside run the bare name refers to the
            // RecyclerView's own adapter.
            adapter = this@CollectionView.adapter
        }
    }

    fun setTitleClick(listener: () -> Unit) {
        onTitleClick = listener
    }
}
