// Stands for CombineView's (com.vrg.combineView) Glide extensions: load a request into one of its four images.
package com.vrg.combineView.common

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.vrg.combineView.CombineView

fun RequestBuilder<Drawable>.intoTop(view: CombineView) { into(view.topImage) }

fun RequestBuilder<Drawable>.intoLeft(view: CombineView) { into(view.leftImage) }

fun RequestBuilder<Drawable>.intoBottom(view: CombineView) { into(view.bottomImage) }

fun RequestBuilder<Drawable>.intoRight(view: CombineView) { into(view.rightImage) }
