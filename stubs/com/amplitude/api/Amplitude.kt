// Stand-in for the Amplitude analytics SDK (com.amplitude.api): the service can't be reached here, so this client keeps
// what it is sent (the user id, the events with their properties, the user properties) in memory.
package com.amplitude.api

import org.json.JSONObject

class AmplitudeClient {
    var userId: String? = null
    val events = mutableListOf<Pair<String, JSONObject?>>()
    val userProperties = mutableMapOf<String, Any>()

    fun setUserId(userId: String?) = apply { this.userId = userId }

    fun logEvent(eventType: String, eventProperties: JSONObject?) {
        events.add(eventType to eventProperties)
    }

    fun setUserProperties(properties: JSONObject) {
        properties.keys().forEach { userProperties[it] = properties.get(it) }
    }

    fun identify(identify: Identify) {
        identify.additions.forEach { (key, value) ->
            userProperties[key] = ((userProperties[key] as? Number)?.toLong() ?: 0L) + value
        }
    }
}

/** User-property operations sent together through AmplitudeClient.identify. */
class Identify {
    internal val additions = mutableListOf<Pair<String, Long>>()

    fun add(property: String, value: Long) = apply { additions.add(property to value) }
}

object Amplitude {
    private val instance = AmplitudeClient()

    @JvmStatic
    fun getInstance() = instance
}
