/*
 * Fills the top, left, bottom and right slots of a CombineView, each with its own Glide request
 * for one of the given paths.
 */
package com.jalmero.televzr_player.presentation.utils.extintions

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.vrg.combineView.CombineView
import com.vrg.combineView.common.intoBottom
import com.vrg.combineView.common.intoLeft
import com.vrg.combineView.common.intoRight
import com.vrg.combineView.common.intoTop

fun CombineView.loadFromSources(paths: List<String>?) {
    // A null or empty list leaves the view untouched.
    if (paths.isNullOrEmpty()) return
    // Slot i takes paths[size*i/4]: with 2 paths the indices are 0,0,1,1; with 1 path all slots
    // share it; with 5 paths the fifth is never shown.
    listOf(
        { request: RequestBuilder<Drawable>, imageView: CombineView -> request.intoTop(imageView) },
        { request: RequestBuilder<Drawable>, imageView: CombineView -> request.intoLeft(imageView) },
        { request: RequestBuilder<Drawable>, imageView: CombineView -> request.intoBottom(imageView) },
        { request: RequestBuilder<Drawable>, imageView: CombineView -> request.intoRight(imageView) }
    )
        // spread the paths evenly over the four slots
        .mapIndexed { index: Int, function ->
            Pair(function, paths[paths.size * index / 4])
        }
        .forEach {
            // The first element of the pair is the slot lambda, which gets a fresh request for the
            // second element, the path.
            it.first(Glide.with(this).load(it.second), this)
        }
}
