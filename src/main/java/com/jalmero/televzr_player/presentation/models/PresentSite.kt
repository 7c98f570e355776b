/*
 * Fixed set of nine sites. Each entry carries string resource ids for its name and address, two
 * drawables (tile and icon) and a packed ARGB colour. Colours are parsed once, when the enum class
 * is initialised. Color.parseColor takes #RRGGBB, which it gives full opacity, or #AARRGGBB, which
 * keeps the given alpha.
 */
package com.jalmero.televzr_player.presentation.models

import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalmero.televzr_player.R

/**
 * Every property except color is a resource id, not a value, and must be resolved through a
 * Context or Resources.
 */
enum class PresentSite(

    @StringRes val title: Int,
    @StringRes val url: Int,
    @DrawableRes val tile: Int,
    @DrawableRes val icon: Int,
    val color: Int

) {

    /**
     * Declaration order fixes ordinal() and the order of values(), from DROPBOX at 0 to WIKIPEDIA
     * at 8.
     */
    DROPBOX(
        title = R.string.dropbox_title,
        url = R.string.dropbox_url,
        tile = R.drawable.ic_dropbox,
        icon = R.drawable.ic_dropbox_icon,
        color = Color.parseColor("#0062FF")
    ),

    TWITCH(
        title = R.string.twitch_title,
        url = R.string.twitch_url,
        tile = R.drawable.ic_twitch,
        icon = R.drawable.ic_twitch_icon,
        color = Color.parseColor("#6C2498")
    ),

    FACEBOOK(
        title = R.string.facebook_title,
        url = R.string.facebook_url,
        tile = R.drawable.ic_facebook,
        icon = R.drawable.ic_facebook_icon,
        color = Color.parseColor("#3E5D9D")
    ),

    /**
     * Eight hex digits, so FF is the alpha and the colour is fully opaque, the same result as
     * #00AEFD.
     */
    DAILYMOTION(
        title = R.string.dailymotion_title,
        url = R.string.dailymotion_url,
        tile = R.drawable.ic_dailymotion,
        icon = R.drawable.ic_dailymotion_icon,
        color = Color.parseColor("#FF00AEFD")
    ),

    /**
     * Also an eight-digit form with FF alpha, so it is equivalent to #C837AB.
     */
    INSTAGRAM(
        title = R.string.instagram_title,
        url = R.string.instagram_url,
        tile = R.drawable.ic_instagram,
        icon = R.drawable.ic_instagram_icon,
        color = Color.parseColor("#FFC837AB")
    ),

    SAVEFROM(
        title = R.string.savefrom_title,
        url = R.string.savefrom_url,
        tile = R.drawable.ic_savefrom,
        icon = R.drawable.ic_savefrom_icon,
        color = Color.parseColor("#A6E911")
    ),

    YOUTUBE(
        title = R.string.youtube_title,
        url = R.string.youtube_url,
        tile = R.drawable.ic_youtube,
        icon = R.drawable.ic_youtube_icon,
        color = Color.parseColor("#FF0000")
    ),

    VIMEO(
        title = R.string.vimeo_title,
        url = R.string.vimeo_url,
        tile = R.drawable.ic_vimeo,
        icon = R.drawable.ic_vimeo_icon,
        color = Color.parseColor("#0FAEF1")
    ),

    /**
     * Last entry, ordinal 8. A malformed colour string in any entry would throw during enum
     * initialisation and make every entry unusable.
     */
    WIKIPEDIA(
        title = R.string.wikipedia_title,
        url = R.string.wikipedia_url,
        tile = R.drawable.ic_wikipedia,
        icon = R.drawable.ic_wikipedia_icon,
        color = Color.parseColor("#F6F6F6")
    )

}
