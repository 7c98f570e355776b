package com.jalmero.televzr_player.downloads

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Serves [video] on 127.0.0.1 at any path ending in `.mp4` (other paths answer 404). A whole-file
 * request gets the first half over a second, as a slow site sends it (the progress of a download goes on
 * after its row is made), and the rest when [gate] opens; a Range request is answered at once from its first byte.
 */
class VideoServer : AutoCloseable {
    val video = Random(7).nextBytes(64 * 1024)
    val gate = CountDownLatch(1)
    val ranges = ArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val range = exchange.requestHeaders.getFirst("Range")
            when {
                !exchange.requestURI.path.endsWith(".mp4") -> exchange.sendResponseHeaders(404, -1)
                range != null -> {
                    synchronized(ranges) { ranges.add(range) }
                    val from = range.removePrefix("bytes=").removeSuffix("-").toInt()
                    exchange.sendResponseHeaders(206, (video.size - from).toLong())
                    exchange.responseBody.write(video, from, video.size - from)
                }
                else -> {
                    exchange.sendResponseHeaders(200, video.size.toLong())
                    (0 until 16).forEach {
                        exchange.responseBody.write(video, it * video.size / 32, video.size / 32)
                        exchange.responseBody.flush()
                        Thread.sleep(60)
                    }
                    if (gate.await(10, TimeUnit.SECONDS)) exchange.responseBody.write(video, video.size / 2, video.size / 2)
                }
            }
            runCatching { exchange.close() }
        }
        executor = java.util.concurrent.Executors.newCachedThreadPool()
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}/$path"

    override fun close() {
        gate.countDown()
        server.stop(0)
    }
}
