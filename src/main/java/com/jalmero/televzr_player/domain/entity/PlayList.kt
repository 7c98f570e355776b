package com.jalmero.televzr_player.domain.entity

/**
 * Class that represents a PlayList
 */
class PlayList(
        val id: Long,
        val name: String,
        val creationDate: Long
) {

        /**
         * These lists are mutable and read live by the counts. items copies them on every call, so
         * editing that copy leaves audio and video unchanged.
         */
        val audio = arrayListOf<Media>()
        val video = arrayListOf<Media>()

        /**
         * All items, audio first and then video
         */
        val items: List<Media>
                get() = ArrayList(audio + video)

        /**
         * The number of videos
         */
        val videoCount: Int
                get() = video.size

        /**
         * The number of audios
         */
        val audioCount: Int
                get() = audio.size
}
