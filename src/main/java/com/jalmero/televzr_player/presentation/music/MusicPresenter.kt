package com.jalmero.televzr_player.presentation.music

import com.jalmero.televzr_player.presentation.base.BasePresenter

/**
 * Presenter for the music screen, and all its behaviour comes from BasePresenter.
 */
class MusicPresenter : BasePresenter<MusicContract.View>(), MusicContract.Presenter
