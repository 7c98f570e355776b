// Stand-in for the metadata recognition server that ClipService posts to
// (POST /metadata/api/v1/recognizeFiles). It recognises each file from its name alone: an
// episode (S02E05, 2x05), a movie (a title then a year), or else a plain clip.
package com.jalmero.metadata

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Each request to PATH goes through handle. It answers 405 for a method other than POST, and 404
 * for a longer path that the PATH context still receives. It answers 400 when the body is not an
 * object with a "files" array of strings. Otherwise it wraps one recognize result per path, in
 * order, each marked ok. recognize tries the episode pattern before the year one, and a match
 * whose cleaned title is empty falls through to the next, ending at a clip. A year before the
 * episode marker becomes the show's release_date.
 */
class MetadataServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port

    /** Base URL with a trailing slash, for Retrofit's baseUrl. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    companion object {
        const val PATH = "/metadata/api/v1/recognizeFiles"

        private val EPISODE = Regex(
            """^(.*?)[\s._\-\[(]*(?:[Ss](\d{1,2})[\s._\-]?[Ee](\d{1,3})|(?<!\d)(\d{1,2})[xX](\d{1,3}))(?!\d)"""
        )
        private val YEAR = Regex("""^(.*\S)[\s._\-]+[(\[]?((?:19|20)\d{2})[)\]]?(?=$|[\s._\-\[(])""")
        private val EXTENSION = Regex("""\.[A-Za-z0-9]{1,5}$""")

        /** Starts on 127.0.0.1; port 0 picks a free one. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): MetadataServer {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            server.createContext(PATH) { exchange ->
                try {
                    handle(exchange)
                } finally {
                    exchange.close()
                }
            }
            server.start()
            return MetadataServer(server)
        }

        private fun handle(exchange: HttpExchange) {
            if (exchange.requestMethod != "POST") return reply(exchange, 405, """{"ok":false}""")
            if (exchange.requestURI.path != PATH) return reply(exchange, 404, """{"ok":false}""")
            val files = try {
                val body = Gson().fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
                body?.getAsJsonArray("files")?.map { file ->
                    require(file.isJsonPrimitive && file.asJsonPrimitive.isString)
                    file.asString
                }
            } catch (e: RuntimeException) { // bad JSON, "files" not an array, or a non-string entry
                null
            } ?: return reply(exchange, 400, """{"ok":false}""")
            val results = JsonArray()
            files.forEach { path ->
                results.add(JsonObject().apply {
                    addProperty("path", path)
                    addProperty("ok", true)
                    add("result", recognize(path))
                })
            }
            val answer = JsonObject().apply {
                addProperty("ok", true)
                add("result", results)
            }
            reply(exchange, 200, answer.toString())
        }

        private fun reply(exchange: HttpExchange, code: Int, json: String) {
            val bytes = json.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }

        /** The MediaItemResponse for one path: {type, movie|tvShow}. */
        fun recognize(path: String): JsonObject {
            val name = EXTENSION.replace(path.substringAfterLast('/').substringAfterLast('\\'), "")
            EPISODE.find(name)?.let { match ->
                val g = match.groupValues
                val season = (g[2].ifEmpty { g[4] }).toInt()
                val episode = (g[3].ifEmpty { g[5] }).toInt()
                val yearMatch = YEAR.find(g[1])
                val title = clean(yearMatch?.groupValues?.get(1) ?: g[1])
                if (title.isNotEmpty()) return tvShow(title, yearMatch?.groupValues?.get(2), season, episode)
            }
            YEAR.find(name)?.let { match ->
                val title = clean(match.groupValues[1])
                if (title.isNotEmpty()) return movie(title, match.groupValues[2])
            }
            return JsonObject().apply { addProperty("type", "clip") }
        }

        private fun movie(title: String, year: String) = JsonObject().apply {
            addProperty("type", "movie")
            add("movie", JsonObject().apply {
                addProperty("id", id("$title|$year"))
                addProperty("title", title)
                addProperty("release_date", "$year-01-01")
            })
        }

        private fun tvShow(title: String, year: String?, season: Int, episode: Int) = JsonObject().apply {
            addProperty("type", "tvShow")
            add("tvShow", JsonObject().apply {
                addProperty("id", id(title))
                addProperty("title", title)
                addProperty("release_date", if (year != null) "$year-01-01" else "")
                add("seasonPoster", JsonObject())
                // TVShowEpisodeResponse has no no-arg constructor, so every String it has must be sent.
                add("episodes", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("id", id("$title|$season|$episode"))
                        addProperty("title", "Episode $episode")
                        addProperty("overview", "")
                        addProperty("poster", "")
                        addProperty("release_date", "")
                        addProperty("episode_number", episode)
                        addProperty("season_number", season)
                    })
                })
            })
        }

        /** Dots and underscores to spaces, stray separators and brackets trimmed. */
        private fun clean(raw: String): String =
            raw.replace(Regex("[._]+"), " ").replace(Regex("\\s+"), " ").trim(' ', '-', '(', '[', ')', ']')

        /** A positive id, the same for the same key on every run (64-bit FNV-1a, case-insensitive). */
        private fun id(key: String): Long {
            var hash = -0x340d631b7bdddcdbL
            key.lowercase().forEach { hash = (hash xor it.code.toLong()) * 0x100000001b3L }
            return (hash and Long.MAX_VALUE).coerceAtLeast(1L)
        }
    }
}
