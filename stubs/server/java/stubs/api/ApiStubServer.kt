// Stands in for the app's GraphQL API server (the QRAPHQL_API_URL setting): users, sessions, rewards, challenges, coupons.
package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID

/**
 * A real HTTP server on 127.0.0.1 that answers the app's Apollo requests (POST {operationName,
 * variables, query}) by operation name, from in-memory state seeded from `api/seed.json` on the
 * classpath (stubs/server/data). Sign-in and registration open a session, sent back as the
 * `session` cookie and as the user's identityToken; calls for a user need that cookie. Every
 * object is written with exactly the fields (and __typename) the app's readers read.
 */
class ApiStubServer(seedResource: String = "/api/seed.json") {
    private val seed = JsonParser.parseString(
        javaClass.getResource(seedResource)!!.readText()).asJsonObject
    private val users = seed.getAsJsonArray("users").map { it.asJsonObject }.toMutableList()
    private val coupons = seed.getAsJsonArray("coupons").map { it.asJsonObject }
    private val sessions = mutableMapOf<String, JsonObject>()
    private val clipped = mutableMapOf<String, MutableSet<String>>()
    private val tickets = mutableListOf<JsonObject>()
    private val accessTokens = mutableMapOf<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The API URL to give the app, on the port the system picked. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/api"

    fun start(): ApiStubServer = apply {
        server.createContext("/api") { exchange ->
            try { answer(exchange) } finally { exchange.close() }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** The id of the user a wallet access token was issued to (the wallet stub's token lookup). */
    fun accessTokenOwner(token: String): String? = synchronized(this) { accessTokens[token] }

    private class GraphQLError(message: String, val code: String) : Exception(message)

    private fun answer(exchange: HttpExchange) {
        val request = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
        /**
         * Only operationName picks the reply, and the query text is never read, so each reply
         * carries the fixed fields listed in SHAPES whatever the query selects; a GraphQL server
         * instead returns just the fields the query asks for. A request without operationName also
         * fails on this line, whereas GraphQL over HTTP lets a client leave it out when the
         * document holds a single operation.
         */
        val name = request.get("operationName").asString
        val vars = request.get("variables")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val token = exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(";") }.map { it.trim() }
            .firstOrNull { it.startsWith("session=") }?.removePrefix("session=")
        val call = Call(vars, token?.let { sessions[it] }, token)
        val body = JsonObject()
        synchronized(this) {
            try {
                body.add("data", handle(name, call))
            } catch (e: GraphQLError) {
                body.add("data", JsonNull.INSTANCE)
                body.add("errors", JsonArray().apply {
                    add(JsonObject().apply { addProperty("message", e.message); addProperty("code", e.code) })
                })
            }
        }
        call.newSession?.let { exchange.responseHeaders.add("Set-Cookie", "session=$it; Path=/; HttpOnly") }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private class Call(val vars: JsonObject, val user: JsonObject?, val token: String?) {
        var newSession: String? = null
        fun str(name: String): String? = vars.get(name)?.takeUnless { it.isJsonNull }?.asString
        fun list(name: String): List<String> = vars.get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
        fun signedIn(): JsonObject = user ?: throw GraphQLError("unauthorized", "unauthorized")
    }

    private fun handle(name: String, call: Call): JsonObject {
        val root: Pair<String, JsonElement> = when (name) {
            "LoginUser" -> {
                val user = users.firstOrNull { it.str("email").equals(call.str("email"), true) }
                if (user == null || user.str("password") != call.str("password"))
                    throw GraphQLError("Invalid email or password", "invalid_credentials")
                "authenticate" to signIn(user, call)
            }
            "RegisterUser" -> {
                if (users.any { it.str("email").equals(call.str("email"), true) })
                    throw GraphQLError("An account with this email already exists", "email_taken")
                val user = JsonObject().apply {
                    addProperty("id", UUID.randomUUID().toString())
                    for (key in listOf("email", "password", "firstName", "lastName", "zipcode")) addProperty(key, call.str(key))
                    addProperty("birthDateIso", call.str("birthDate"))
                    add("addresses", JsonArray())
                    add("rewards", seed.getAsJsonObject("newRewards").deepCopy())
                }
                users.add(user)
                "registration" to signIn(user, call)
            }
            "UpdatePassword" -> {
                val user = call.signedIn()
                if (user.str("password") != call.str("currentPassword"))
                    throw GraphQLError("The current password is wrong", "invalid_credentials")
                user.addProperty("password", call.str("newPassword"))
                "updatePassword" to userFields(user, call.token)
            }
            "UpdateProfile" -> {
                val user = call.signedIn()
                for (key in listOf("firstName", "lastName", "email")) user.addProperty(key, call.str(key))
                call.str("birthDate")?.let { user.addProperty("birthDateIso", it) }
                "updateProfile" to userFields(user, call.token)
            }
            "LinkRewardsAccount" -> {
                val user = call.signedIn()
                val card = seed.getAsJsonArray("cards").map { it.asJsonObject }.firstOrNull { card ->
                    listOf("cardNumber", "lastName", "birthDate", "zipCode").all { card.str(it).equals(call.str(it), true) }
                } ?: throw GraphQLError("No card matches these details", "card_not_found")
                if (users.any { it !== user && it.str("rewardsMembershipId") == card.str("cardNumber") })
                    throw GraphQLError("This card is already linked to another account", "card_already_linked")
                user.addProperty("rewardsMembershipId", card.str("cardNumber"))
                user.getAsJsonObject("rewards").addProperty("enrolled", true)
                "linkRewardsAccount" to userFields(user, call.token)
            }
            "SignUpRewardsAccount" -> {
                val user = call.signedIn()
                for (key in listOf("firstName", "lastName")) user.addProperty(key, call.str(key))
                user.addProperty("birthDateIso", call.str("birthDate"))
                user.add("phone", phone(call.str("phoneNumber")!!, "mobile"))
                saveAddress(user, JsonObject().apply {
                    addProperty("id", UUID.randomUUID().toString())
                    addProperty("label", "Home")
                    for (key in listOf("firstName", "lastName", "street", "city", "state")) addProperty(key, call.str(key))
                    addProperty("zipcode", call.str("zipCode"))
                    addProperty("default", true)
                })
                user.addProperty("rewardsMembershipId", upcA("4" + (1000000000L + users.indexOf(user) * 7919L)))
                user.getAsJsonObject("rewards").addProperty("enrolled", true)
                "signUpRewardsAccount" to userFields(user, call.token)
            }
            "FetchUser" -> "fetchUser" to userFields(call.signedIn(), call.token)
            "FetchUserAddresses" -> "userAddresses" to addresses("UserAddresses", call.signedIn())
            "UpdateUserPhoneNumber" -> {
                val user = call.signedIn()
                user.add("phone", phone(call.str("number")!!, call.str("type") ?: "mobile"))
                "updateUserPhoneNumber" to shape("PhoneNumber", user.getAsJsonObject("phone"))
            }
            "ForgotPassword" -> "forgotPassword" to JsonObject().apply {
                addProperty("__typename", "ForgotPasswordPayload")
                add("clientMutationId", JsonNull.INSTANCE)
                addProperty("success", users.any { it.str("email").equals(call.str("email"), true) })
            }
            "AccessToken" -> {
                val token = UUID.randomUUID().toString()
                accessTokens[token] = call.signedIn().str("id")!!
                "refreshAccessToken" to JsonObject().apply {
                    addProperty("__typename", "AccessToken")
                    addProperty("accessToken", token)
                    addProperty("expiresIn", 3600)
                }
            }
            "ContactUs" -> {
                val ticket = JsonObject().apply {
                    addProperty("id", "T-${tickets.size + 1}")
                    addProperty("email", call.str("email"))
                    addProperty("message", call.str("message"))
                    addProperty("phoneNumber", call.str("phoneNumber"))
                    addProperty("cardNumber", call.str("cardNumber"))
                    addProperty("status", "open")
                }
                tickets.add(ticket)
                "submitContactUsTicket" to shape("SupportTicket", ticket)
            }
            "FetchRewardsBalance" -> "fetchRewardsBalance" to rewards(call.signedIn())
            "UpdateRewardsProgram" -> {
                val user = call.signedIn()
                val programs = seed.getAsJsonObject("programs")
                val program = call.str("program")
                    ?: programs.get(call.str("programType"))?.asString
                    ?: throw GraphQLError("Unknown rewards program", "unknown_program")
                user.getAsJsonObject("rewards").addProperty("programName", program)
                "updateRewardsProgram" to rewards(user)
            }
            "ActivateBenefits" -> {
                call.signedIn().getAsJsonObject("rewards").addProperty("enrolled", true)
                "activateBenefits" to JsonObject().apply {
                    addProperty("__typename", "ActivateBenefitsPayload")
                    addProperty("success", true)
                }
            }
            "FetchPerksChallenges" -> "fetchRewardsChallenges" to
                JsonArray().apply { challenges(call.signedIn()).forEach { add(shape("RewardsChallenge", it)) } }
            "AcceptPerksChallenges" -> {
                val challenge = challenges(call.signedIn()).firstOrNull { it.str("challengeOfferId") == call.str("challengeOfferId") }
                    ?: throw GraphQLError("No such challenge", "challenge_not_found")
                challenge.addProperty("status", "ACCEPTED")
                "acceptRewardsChallenge" to shape("RewardsChallenge", challenge)
            }
            "DismissPerksChallengeAlert" -> {
                val id = call.str("challengeId")
                val challenge = challenges(call.signedIn()).firstOrNull {
                    if (id == null) it.get("showNotification")?.asBoolean == true else it.str("challengeOfferId") == id
                }
                challenge?.addProperty("showNotification", false)
                "dismissRewardsChallengeNotification" to (challenge?.let { shape("RewardsChallenge", it) } ?: JsonNull.INSTANCE)
            }
            "Features" -> "features" to JsonArray().apply { seed.getAsJsonArray("features").forEach { add(shape("Feature", it.asJsonObject)) } }
            "FetchCouponSortOptions" -> "couponSortOptions" to
                JsonArray().apply { seed.getAsJsonArray("couponSortOptions").forEach { add(shape("CouponSort", it.asJsonObject)) } }
            "FetchCoupons" -> "coupons" to couponPage(call, clippedOnly = false)
            "FetchClippedCoupons" -> "clippedCoupons" to couponPage(call, clippedOnly = true)
            "FetchCoupon" -> "coupon" to shape("Coupon", coupon(call.str("id")))
            "clipCoupon" -> {
                val user = call.signedIn()
                val coupon = coupon(call.str("id"))
                clipped.getOrPut(user.str("id")!!) { mutableSetOf() }.add(coupon.str("externalId")!!)
                "clipCoupon" to JsonArray().apply { add(shape("Coupon", coupon)) }
            }
            else -> throw GraphQLError("Unknown operation $name", "unknown_operation")
        }
        return JsonObject().apply { add(root.first, root.second) }
    }

    private fun signIn(user: JsonObject, call: Call): JsonObject {
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        call.newSession = token
        return userFields(user, token)
    }

    private fun userFields(user: JsonObject, token: String?): JsonObject =
        shape("User", user.deepCopy().apply { addProperty("identityToken", token); add("phoneNumber", get("phone")) })

    private fun phone(number: String, type: String) = JsonObject().apply {
        addProperty("id", "phone-" + number.filter(Char::isDigit))
        addProperty("countryCode", "+1")
        addProperty("number", number)
        addProperty("type", type)
        addProperty("isPrimary", true)
    }

    /** The 11 digits with their UPC-A check digit: 3 x the odd places plus the even places, up to a multiple of 10. */
    private fun upcA(digits: String) =
        digits + (10 - digits.mapIndexed { i, c -> (c - '0') * if (i % 2 == 0) 3 else 1 }.sum() % 10) % 10

    private fun saveAddress(user: JsonObject, address: JsonObject) {
        val list = user.getAsJsonArray("addresses")
        if (address.get("default")?.asBoolean == true) list.forEach { it.asJsonObject.addProperty("default", false) }
        list.add(address)
    }

    private fun addresses(typename: String, user: JsonObject) = JsonObject().apply {
        addProperty("__typename", typename)
        add("addresses", JsonArray().apply { user.getAsJsonArray("addresses").forEach { add(shape("Address", it.asJsonObject)) } })
    }

    private fun rewards(user: JsonObject) = shape("RewardsBalance", user.getAsJsonObject("rewards"))

    /** The user's own copy of the challenges, made on first use. */
    private fun challenges(user: JsonObject): List<JsonObject> {
        if (!user.has("challenges")) user.add("challenges", seed.getAsJsonArray("challenges").deepCopy())
        return user.getAsJsonArray("challenges").map { it.asJsonObject }
    }

    private fun coupon(id: String?) = coupons.firstOrNull { it.str("externalId") == id }
        ?: throw GraphQLError("No such coupon", "coupon_not_found")

    /**
     * One page of coupons: the text query matches summary or description; the facets count the
     * matches by category and offer type, and the category and type filters then narrow them. The
     * coupons a user clipped are left out of the offers and make up the clipped list.
     */
    private fun couponPage(call: Call, clippedOnly: Boolean): JsonObject {
        val clippedIds = call.user?.let { clipped[it.str("id")] }.orEmpty()
        if (clippedOnly) call.signedIn()
        val text = call.str("query").orEmpty()
        val matches = coupons.filter { (it.str("externalId") in clippedIds) == clippedOnly }.filter { coupon ->
            text.isBlank() || listOf("summary", "description").any { coupon.str(it).orEmpty().contains(text, true) }
        }
        val categories = call.list("categories")
        val types = call.list("metaCouponTypes")
        val comparator: Comparator<JsonObject> = when (call.str("sort")) {
            "bestValue" -> compareByDescending { it.get("estValue").asInt }
            "expiresSoon" -> compareBy { it.str("expiryDate") }
            else -> compareByDescending { it.str("addedAt") }
        }
        val found = matches.filter { categories.isEmpty() || it.str("category") in categories }
            .filter { types.isEmpty() || it.str("metaCouponType") in types }
            .sortedWith(comparator)
        return page("CouponConnection", found, call.str("after"), call.vars.get("first").asInt, "Coupon") {
            add("facetCounts", JsonObject().apply {
                addProperty("__typename", "CouponFacetCounts")
                add("categories", facets(matches, "category") { category, count ->
                    JsonObject().apply {
                        addProperty("__typename", "CouponCategoryFacet")
                        addProperty("category", category)
                        addProperty("count", count)
                    }
                })
                add("metaCouponTypes", facets(matches, "metaCouponType") { type, count ->
                    JsonObject().apply {
                        addProperty("__typename", "MetaCouponTypeFacet")
                        addProperty("count", count)
                        addProperty("label", seed.getAsJsonObject("metaCouponTypeLabels").get(type).asString)
                        addProperty("value", type)
                    }
                })
            })
        }
    }

    private fun facets(coupons: List<JsonObject>, key: String, facet: (String, Int) -> JsonObject) =
        JsonArray().apply { coupons.groupingBy { it.str(key)!! }.eachCount().toSortedMap().forEach { (value, count) -> add(facet(value, count)) } }

    /**
     * A connection page: the cursor of an item is its position, and after starts behind it.
     */
    private fun page(typename: String, items: List<JsonObject>, after: String?, size: Int, nodeType: String,
            extra: JsonObject.() -> Unit) = JsonObject().apply {
        val start = after?.toInt()?.plus(1) ?: 0
        val shown = items.drop(start).take(size)
        addProperty("__typename", typename)
        add("pageInfo", JsonObject().apply {
            addProperty("__typename", "PageInfo")
            addProperty("endCursor", if (shown.isEmpty()) null else (start + shown.size - 1).toString())
            addProperty("startCursor", if (shown.isEmpty()) null else start.toString())
            addProperty("hasNextPage", start + shown.size < items.size)
        })
        add("edges", JsonArray().apply {
            shown.forEach { item ->
                add(JsonObject().apply { addProperty("__typename", "${nodeType}Edge"); add("node", shape(nodeType, item)) })
            }
        })
        addProperty("total", items.size)
        extra()
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    /**
     * The object as the app reads it: its __typename and exactly the fields its reader reads, in
     * the shape of [SHAPES]; a field "name:Type" holds an object (or a list of them) of that type.
     */
    private fun shape(typename: String, source: JsonObject): JsonObject = JsonObject().apply {
        addProperty("__typename", typename)
        for (spec in SHAPES.getValue(typename).split(" ")) {
            val key = spec.substringBefore(":")
            val value = source.get(key) ?: JsonNull.INSTANCE
            val type = spec.substringAfter(":", "")
            add(key, when {
                type.isEmpty() || value.isJsonNull -> value
                value.isJsonArray -> JsonArray().apply { value.asJsonArray.forEach { add(shape(type, it.asJsonObject)) } }
                else -> shape(type, value.asJsonObject)
            })
        }
    }

    companion object {
        private val SHAPES = mapOf(
            "User" to "email firstName id lastName phoneNumber:PhoneNumber identityToken birthDateIso rewardsMembershipId",
            "PhoneNumber" to "id countryCode number type isPrimary",
            "Address" to "firstName lastName default street city id zipcode state street2 label location:Location instructions",
            "Location" to "lat lng",
            "SupportTicket" to "id email message status",
            "RewardsBalance" to "programName enrolled totalPoints availablePoints pendingPoints cashValue fuelRewards level " +
                "levelProgress levelTarget savings expiringPoints expirationDate discountPercent monthlySavings yearlySavings",
            "RewardsChallenge" to "challengeOfferId campaignId status gameType startDateIso expirationDateIso notificationType " +
                "showNotification rewardPerksTotal challengeGoals:ChallengeGoal",
            "ChallengeGoal" to "name status externalCategoryId categoryId getgoCategory brandId transactionWeek totalCost " +
                "totalQuantity categorySlug fallbackQuantity fallbackDescriptor",
            "Coupon" to "conditions:CouponConditions description disclaimer estValue expiryDate externalId imageUrl " +
                "products:CouponProduct rewards:CouponRewards shutoffDate summary",
            "CouponConditions" to "minBasketValue minQty offerType",
            "CouponProduct" to "sku",
            "CouponRewards" to "offerValue rewardQuantity",
            "CouponSort" to "label value",
            "Feature" to "enabled id"
        )
    }
}
