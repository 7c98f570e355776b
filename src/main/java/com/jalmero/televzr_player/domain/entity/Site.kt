package com.jalmero.televzr_player.domain.entity

/**
 * Known sites, each with its default flag
 */
enum class Site(val isDefault: Boolean) {
        /**
         * Declaration order sets ordinal and values() order, so reordering changes both.
         */
        DROPBOX(true),
        TWITCH(true),
        FACEBOOK(true),
        DAILYMOTION(true),
        INSTAGRAM(true),
        SAVEFROM(true),
        YOUTUBE(false),
        VIMEO(false),
        WIKIPEDIA(false)
}
