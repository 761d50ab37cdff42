// Stands in for the store locator API: a banner's stores near a point within a distance, and ZIP codes to coordinates.
package com.elnobex.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A real HTTP server on 127.0.0.1 (free port), its data in memory from store-locator.json: stores
 * with coordinates, banners, hours, features and fuel prices, and the ZIP codes it knows.
 * `GET /stores?latitude=&longitude=&banner=<BannerType code>&maxDistance=<miles>` answers
 * `{"results": [{"Location": store, "Distance": miles}]}`, nearest first; `GET /zipcodes/{zip}`
 * answers `{"Latitude", "Longitude"}`, or `{}` for a ZIP code it does not know.
 */
class StoreLocatorServer {
    private val data = JsonParser.parseString(javaClass.getResource("/store-locator.json")!!.readText()).asJsonObject
    private val banners = data.getAsJsonArray("Banners").map { it.asJsonObject }
    private val zipcodes = data.getAsJsonObject("Zipcodes")
    private val stores = data.getAsJsonArray("Stores").map { store ->
        store.asJsonObject.deepCopy().apply {
            val code = remove("Banner").asString
            add("Banner", banners.first { it["Code"].asString == code }.deepCopy().apply { remove("Type") })
        }
    }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { reply(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange): Pair<Int, Any> {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        return when {
            path == listOf("stores") -> {
                val latitude = query["latitude"]?.toDoubleOrNull() ?: return 400 to "latitude is required"
                val longitude = query["longitude"]?.toDoubleOrNull() ?: return 400 to "longitude is required"
                val banner = banners.firstOrNull { it["Type"].asString == query["banner"] } ?: return 400 to "unknown banner"
                val maxDistance = query["maxDistance"]?.toDoubleOrNull() ?: 50.0
                val results = stores.filter { it["Banner"].asJsonObject["Code"] == banner["Code"] }
                    .map { it to miles(latitude, longitude, it["Address"].asJsonObject["Coordinates"].asJsonObject) }
                    .filter { it.second <= maxDistance }
                    .sortedBy { it.second }
                200 to JsonObject().apply {
                    add("results", JsonArray().apply {
                        results.forEach { (store, distance) ->
                            add(JsonObject().apply { add("Location", store); addProperty("Distance", distance) })
                        }
                    })
                }
            }
            path.size == 2 && path[0] == "zipcodes" -> 200 to (zipcodes[path[1]] ?: JsonObject())
            else -> 404 to "not found"
        }
    }

    /** Great-circle distance in miles. */
    private fun miles(latitude: Double, longitude: Double, to: JsonObject): Double {
        val lat1 = Math.toRadians(latitude)
        val lat2 = Math.toRadians(to["Latitude"].asDouble)
        val dLng = Math.toRadians(to["Longitude"].asDouble - longitude)
        val h = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLng / 2).pow(2)
        return 2 * 3958.8 * asin(sqrt(h))
    }

    private fun reply(exchange: HttpExchange) {
        val (status, body) = answer(exchange)
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", if (status == 200) "application/json" else "text/plain")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
