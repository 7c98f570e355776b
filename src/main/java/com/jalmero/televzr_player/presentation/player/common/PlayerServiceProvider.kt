/*
 * Lets a holder expose the bound PlayerService as observable LiveData.
 */
package com.jalmero.televzr_player.presentation.player.common

import androidx.lifecycle.MutableLiveData

interface PlayerServiceProvider {
    val playerService : MutableLiveData<PlayerService>
}
