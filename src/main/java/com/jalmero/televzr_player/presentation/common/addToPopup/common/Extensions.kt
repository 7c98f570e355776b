/*
 * Fills the four slots of a CombineView (top, left, bottom, right) with images loaded through
 * Glide. loadFromSources picks images from a list of paths, while setImage puts one drawable
 * resource into every slot.
 */
package com.jalmero.televzr_player.presentation.common.addToPopup.common

import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.vrg.combineView.CombineView
import com.vrg.combineView.common.intoBottom
import com.vrg.combineView.common.intoLeft
import com.vrg.combineView.common.intoRight
import com.vrg.combineView.common.intoTop

fun CombineView.loadFromSources(paths: List<String>?) {
    // A null or empty list returns without loading, so images already in the slots stay as they
    // were.
    paths?.takeIf { it.isNotEmpty() }?.let { list ->

        val funcs = listOf<(RequestBuilder<Drawable>, CombineView) -> Unit>(
            { b, cv -> b.intoTop(cv) },
            { b, cv -> b.intoLeft(cv) },
            { b, cv -> b.intoBottom(cv) },
            { b, cv -> b.intoRight(cv) },
        )

        // Spread the available paths evenly over the four image slots
        funcs.forEachIndexed { i, func ->
            val index = (list.size * i) / funcs.size
            // The index is size*i/4, which stays below size because i is less than 4. With 1 path,
            // all slots get path 0. With 2 paths they get 0,0,1,1, and with 6 paths they get
            // 0,1,3,4.
            val requestBuilder = Glide.with(this).load(list[index])
            func.invoke(requestBuilder, this)
        }
    }
}

fun CombineView.setImage(@DrawableRes res: Int) {
    listOf<(RequestBuilder<Drawable>, CombineView) -> Unit>(
        { b, cv -> b.intoTop(cv) },
        { b, cv -> b.intoLeft(cv) },
        { b, cv -> b.intoBottom(cv) },
        { b, cv -> b.intoRight(cv) },
    ).forEach {
        // Each slot gets its own request for the same resource.
        val requestBuilder = Glide.with(this).load(res)
        it.invoke(requestBuilder, this)
    }
}
