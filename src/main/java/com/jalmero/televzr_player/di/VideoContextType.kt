/*
 * Type token used to fetch the Android Context from the container.
 */
package com.jalmero.televzr_player.di

import android.content.Context

import org.kodein.di.TypeReference

class VideoContextType: TypeReference<Context>()
