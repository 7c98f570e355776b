/*
 * Runs as a CompatService: queued work goes to onHandleWork, which calls run, and onStartCommand
 * first passes each intent through handleIncomingActions and then returns the superclass result
 * whether or not an action was handled.
 */
package com.jalmero.televzr_player.presentation.player

import android.content.Intent

import sm.euzee.github.com.servicemanager.CompatService

class PlayerActionService : CompatService() {

    override fun onHandleWork(intent: Intent) {
        run()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (handleIncomingActions(intent)) {
            return super.onStartCommand(intent, flags, startId)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun handleIncomingActions(playbackAction: Intent?): Boolean {
        // A null intent or one with no action is reported as not handled.
        if (playbackAction == null || playbackAction.action == null) return false

        // No action is handled yet
        playbackAction.action

        return false
    }

    fun run() {}

    companion object {

        private const val ACTION_PLAY = "ACTION_PLAY"
        private const val ACTION_PAUSE = "ACTION_PAUSE"
        private const val ACTION_STOP = "ACTION_STOP"
        private const val ACTION_NEXT = "ACTION_NEXT"
        private const val ACTION_PREV = "ACTION_PREV"
    }
}
