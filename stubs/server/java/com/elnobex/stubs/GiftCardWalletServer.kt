// Stands in for the gift-card wallet REST API: product catalog, each user's cards (PIN checked), balances, texts.
package com.elnobex.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/**
 * A real HTTP server on 127.0.0.1 (free port), its state in memory, seeded from
 * gift-card-wallet.json. A bearer token names its user through [tokenOwner] (by default the
 * data file's "Tokens"). Replies carry the API's Code/UserMessage/InternalMessage/MoreInfo
 * envelope, and a refused call its HTTP status too.
 */
class GiftCardWalletServer(tokenOwner: ((String) -> String?)? = null) {
    private val data = JsonParser.parseString(javaClass.getResource("/gift-card-wallet.json")!!.readText()).asJsonObject
    private val products = data.getAsJsonArray("ProductLines").map { it.asJsonObject }.associateBy { it["Id"].asString }
    private val brands = data.getAsJsonArray("Brands").map { it.asJsonObject }.associateBy { it["Code"].asString }
    private val texts = data.getAsJsonObject("Texts")
    private val cards = data.getAsJsonArray("Cards").map { it.asJsonObject }.associateBy { it["Number"].asString }
    private val owner = tokenOwner ?: { token: String -> data.getAsJsonObject("Tokens")[token]?.asString }

    /** The card numbers in each user's wallet, in the order they were added. */
    private val wallets = HashMap<String, MutableList<String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> synchronized(this) { reply(exchange, route(exchange)) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange): Pair<Int, JsonObject> {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        if (path[0] == "ProductLines") return when {
            path.size == 1 -> ok("GCWProductLines" to lines(products.values.filter { matches(it, query["search"].orEmpty()) }))
            path.size == 2 && path[1] == "Recent" -> withUser(exchange) { user ->
                ok("GCWProductLines" to lines(wallet(user).reversed().map { products.getValue(cards.getValue(it)["ProductLineId"].asString) }.distinct()))
            }
            path.size == 3 -> text(path[1], path[2])
            else -> fail(404, "Not found")
        }
        if (path[0] != "Accounts") return fail(404, "Not found")
        return withUser(exchange) { user ->
            val wallet = wallet(user)
            val number = path.getOrNull(1).orEmpty()
            when {
                exchange.requestMethod == "GET" && path.size == 1 ->
                    ok("EUserGuid" to user, "GiftCardAccounts" to JsonArray().apply { wallet.forEach { add(account(it, user)) } })
                exchange.requestMethod == "POST" -> add(user, JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject)
                number !in wallet -> fail(404, "This card is not in your wallet")
                exchange.requestMethod == "DELETE" -> { wallet.remove(number); ok("IsDeleted" to true) }
                path.getOrNull(2) != "Balance" -> fail(404, "Not found")
                cards.getValue(number)["ProductLineId"].asString != query["productLineId"] -> fail(400, "This card belongs to another gift card")
                else -> {
                    cards.getValue(number).addProperty("BalanceAsOf", LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).toString())
                    ok("CardDetails" to account(number, user)["CardDetails"])
                }
            }
        }
    }

    private fun add(user: String, request: JsonObject): Pair<Int, JsonObject> {
        val product = products[request["ProductLineId"]?.asString] ?: return fail(404, "Unknown gift card")
        val number = request["AccountNumber"]?.asString.orEmpty()
        val card = cards[number]?.takeIf { it["ProductLineId"] == product["Id"] }
            ?: return fail(400, "This is not a ${product["Name"].asString} card number")
        if (product["IsPinRequired"].asBoolean && card["PIN"].asString != request["PIN"]?.asString) {
            return fail(400, "The PIN does not match this card")
        }
        if (number in wallet(user)) return fail(409, "This card is already in your wallet")
        wallet(user).add(number)
        return ok("IsVerified" to true, "IsAdded" to true, "GiftCardAccount" to account(number, user))
    }

    private fun text(productId: String, kind: String): Pair<Int, JsonObject> {
        val text = texts.getAsJsonObject(productId)?.get(kind)?.asString ?: return fail(404, "No such text")
        return when (kind) {
            "TermsAndConditions" -> ok(kind to obj("Id" to productId, "Text" to text, "Type" to kind))
            "RedemptionText" -> ok(kind to obj("Id" to productId, "Text" to text, "RedemptionTextType" to kind))
            else -> fail(404, "Not found")
        }
    }

    private fun matches(product: JsonObject, search: String) = listOf(product["Name"], brands[product["BrandCode"].asString]!!["Name"])
        .any { it.asString.contains(search, ignoreCase = true) }

    private fun wallet(user: String) = wallets.getOrPut(user) { mutableListOf() }

    private fun account(number: String, user: String): JsonObject {
        val card = cards.getValue(number).deepCopy()
        val product = products.getValue(card.remove("ProductLineId").asString)
        card.addProperty("AccountGuid", user)
        card.addProperty("BalanceAvaiableFlag", true)
        return obj("CardDetails" to card, "Brand" to brands[product["BrandCode"].asString], "ProductLine" to product)
    }

    private fun lines(products: List<JsonObject>) = JsonArray().apply { products.forEach { add(it) } }

    private fun withUser(exchange: HttpExchange, block: (String) -> Pair<Int, JsonObject>) =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let(owner)?.let(block)
            ?: fail(401, "Please sign in again")

    private fun ok(vararg fields: Pair<String, Any?>) = 200 to obj("Code" to 200, *fields)

    private fun fail(code: Int, message: String) =
        code to obj("Code" to code, "UserMessage" to message, "InternalMessage" to message, "MoreInfo" to null)

    private fun obj(vararg fields: Pair<String, Any?>) = JsonObject().apply {
        fields.forEach { (key, value) ->
            when (value) {
                is JsonElement -> add(key, value)
                is Number -> addProperty(key, value)
                is Boolean -> addProperty(key, value)
                else -> addProperty(key, value as String?)
            }
        }
    }

    private fun reply(exchange: HttpExchange, answer: Pair<Int, JsonObject>) {
        val body = answer.second.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.first, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
