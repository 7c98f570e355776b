/*
 * Builds a fixed settings menu of five rows and feeds it to a RecyclerView. All rows are created
 * once in the constructor, with their texts read from the given Context and each click listener
 * forwarding to a different presenter method. onCreateViewHolder inflates list_item_settings for
 * each row. onBindViewHolder then passes the item at that position to SettingsHolder.bind, which
 * sets up the row's views and click action.
 */
package com.jalmero.televzr_player.presentation.main.settings.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.main.settings.SettingsContract

class SettingsAdapter(
    private val presenter: SettingsContract.Presenter,
    private val context: Context
) : RecyclerView.Adapter<SettingsHolder>() {

    /**
     * Built eagerly when the adapter is constructed, so every string is resolved once with the
     * context's resources at that moment. Array order is the on-screen order. Every row shares the
     * same settings_tip subtitle.
     */
    private val items = arrayOf(
        SettingsItem(
            icon = R.drawable.ic_audio,
            title = context.getString(R.string.audio),
            subtitle = context.getString(R.string.settings_tip),
            clickListener = View.OnClickListener { presenter.onAudioClick() }
        ),
        SettingsItem(
            icon = R.drawable.ic_video,
            title = context.getString(R.string.video),
            subtitle = context.getString(R.string.settings_tip),
            clickListener = View.OnClickListener { presenter.onVideoClick() }
        ),
        SettingsItem(
            icon = R.drawable.ic_interface,
            title = context.getString(R.string._interface),
            subtitle = context.getString(R.string.settings_tip),
            clickListener = View.OnClickListener { presenter.onInterfaceClick() }
        ),
        SettingsItem(
            icon = R.drawable.ic_collection,
            title = context.getString(R.string.collection),
            subtitle = context.getString(R.string.settings_tip),
            clickListener = View.OnClickListener { presenter.onCollectionClick() }
        ),
        SettingsItem(
            icon = R.drawable.ic_help,
            title = context.getString(R.string.help),
            subtitle = context.getString(R.string.settings_tip),
            clickListener = View.OnClickListener { presenter.onHelpClick() }
        )
    )

    /**
     * Passing parent with attachToRoot false gives the row the parent's layout params while
     * leaving RecyclerView to attach the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SettingsHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_settings, parent, false)
        )

    /**
     * Always 5, since the array is fixed at construction.
     */
    override fun getItemCount() = items.size

    /**
     * Position runs from 0 to 4 and indexes straight into the array.
     */
    override fun onBindViewHolder(holder: SettingsHolder, position: Int) =
        holder.bind(items[position])

}
