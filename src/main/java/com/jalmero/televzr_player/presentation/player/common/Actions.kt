/*
 * Maps each player command to the action string of a broadcast Intent and back. PlayerHelper
 * builds its Intents from getAction, and fromAction turns a received action string back into its
 * constant.
 */
package com.jalmero.televzr_player.presentation.player.common

enum class Actions(private val action: String) {

    PLAY("PlayerService.play"),
    PAUSE("PlayerService.pause"),
    SEEK_TO_ITEM("PlayerService.seekToItem"),
    SEEK_TO_POSITION("PlayerService.seekToPosition"),
    UNBIND("PlayerService.unbind"),
    BACKGROUND("PlayerService.background");

    fun getAction(): String {
        return action
    }

    companion object {
        /**
         * Compares by string equality; e.g. "PlayerService.pause" yields PAUSE, while any other
         * string, even one differing only in case, throws IllegalArgumentException with no
         * message.
         */
        fun fromAction(action: String): Actions {
            return when {
                action == Actions.PLAY.getAction() -> PLAY
                action == Actions.PAUSE.getAction() -> PAUSE
                action == Actions.SEEK_TO_ITEM.getAction() -> SEEK_TO_ITEM
                action == Actions.SEEK_TO_POSITION.getAction() -> SEEK_TO_POSITION
                action == Actions.BACKGROUND.getAction() -> BACKGROUND
                action == Actions.UNBIND.getAction() -> UNBIND
                else -> throw IllegalArgumentException()
            }
        }
    }

}
