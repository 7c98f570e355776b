/*
 * Base for media models, adding title, path and duration to the id from PresentObject. equals and
 * hashCode both use all four values, so equal objects always hash alike.
 */
package com.jalmero.televzr_player.presentation.models

abstract class PresentMedia(id: Long, var title: String, var path: String, var duration: Long) : PresentObject(id) {

    /**
     * Only instances of the same class can be equal, when all four fields match.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is PresentMedia -> javaClass == other.javaClass && id == other.id && title == other.title && path == other.path && duration == other.duration
            else -> false
        }
    }

    /**
     * Standard 31-multiplier combination. Because title, path and duration are var, changing them
     * alters the hash of an object already stored in a hash set or map.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }
}
