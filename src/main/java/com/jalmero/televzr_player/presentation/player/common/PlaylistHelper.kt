/*
 * Holds shared playlist state for the whole process: a mutable list plus Rx subjects that announce
 * changes. BehaviorSubjects replay their latest value to new subscribers, so a screen that
 * subscribes late still sees the current list, item or mode. The shuffle request is a
 * PublishSubject, so it reaches only subscribers present when it fires.
 */
package com.jalmero.televzr_player.presentation.player.common

import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.player.common.enums.OnOffState

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

object PlaylistHelper {
    val playList = arrayListOf<PresentMedia>()
    val onPlayListUpdated = BehaviorSubject.create<List<PresentMedia>>()
    val onCurrentPlayItemChanged = BehaviorSubject.create<PresentMedia>()
    val onCurrentPlayItemDeleted = BehaviorSubject.create<PresentMedia>()
    val onPlayedStateChanged = BehaviorSubject.create<PlayedState>()
    val onNeedPlayedStateChange = BehaviorSubject.create<PlayedState>()
    val onShuffleModChanged = BehaviorSubject.create<OnOffState>()
    val onNeedShuffleModChange = PublishSubject.create<OnOffState>()
    val updateCurrentPlaylistItem = BehaviorSubject.create<PresentMedia>()
}
