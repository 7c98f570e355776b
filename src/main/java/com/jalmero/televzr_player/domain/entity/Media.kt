package com.jalmero.televzr_player.domain.entity

/**
 * Base class for a media item; two items are equal when their ids match
 */
open class Media(
        var id: Long,
        var title: String,
        var path: String,
         var duration: Long, val creationDate: Long
) {


        /**
         * Only id counts, so two items with the same id are equal even if their other fields or
         * subclasses differ.
         */
        override fun equals(other: Any?): Boolean {
                return other is Media && other.id == id
        }

        override fun hashCode(): Int {
                return id.hashCode()
        }



}
