/*
 * Registers the app's Glide module, from which Glide generates GlideApp.
 */
package com.jalmero.televzr_player.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class Module : AppGlideModule()
