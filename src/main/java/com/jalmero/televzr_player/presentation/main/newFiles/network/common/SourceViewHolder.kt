/*
 * Binds one tile: the drawable goes into both the blurred view and the image. The card's shadow is
 * tinted with the site color, or removed when the color is 0.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.common

import android.os.Build
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.extensions.heightToWidth
import kotlinx.android.synthetic.main.list_item_file_source.view.*

class SourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(@DrawableRes res: Int, color: Int, onClickListener: () -> Unit, isElevated: Boolean) {
        itemView.apply {
            bluredImage.icon = ContextCompat.getDrawable(context, res)
            image.setImageResource(res)
            image.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrayF7))
            if (color == 0) {
                web_site_item.cardElevation = 0f
            } else {
                web_site_item.cardElevation = 16f
                // Shadow colors can only be set on API 28 and later, so older devices keep the 16
                // elevation with the default shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    web_site_item.outlineAmbientShadowColor = color
                    web_site_item.outlineSpotShadowColor = color
                }
            }

            heightToWidth()

            // The listener is replaced on every bind, so a recycled view only calls its current
            // row's callback.
            setOnClickListener {
                onClickListener()
            }
        }
    }
}
