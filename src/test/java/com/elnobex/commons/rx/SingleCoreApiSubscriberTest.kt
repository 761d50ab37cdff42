/*
 * Checks how SingleCoreApiSubscriber.toGenericException turns Retrofit HTTP errors and Apollo
 * GraphQL errors into GenericException, and how GenericException words a network timeout. A
 * GraphQL error message is read as JSON when it is JSON. A plain message is kept as the text, and
 * the API codes are then taken from the error's custom attributes.
 */
package com.elnobex.commons.rx

import com.apollographql.apollo.api.Error
import com.elnobex.commons.exception.GenericException
import com.elnobex.network.GraphQLDataError
import errors.ErrorTypeInfo
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException

class SingleCoreApiSubscriberTest {

    @Test
    fun httpErrorsGetAUserMessageOnlyFrom400() {
        // A 503 with an empty body yields the HTML-formatted request-timed-out message.
        val serverError = SingleCoreApiSubscriber.toGenericException(HttpException(Response.error<Any>(503, "".toResponseBody())))
        assertTrue(serverError.message!!.startsWith("<b>Oops! Request timed out</b>"))
        val timeout = GenericException(SocketTimeoutException("read timed out"))
        // The localized message puts a connection hint before the cause's own text, joined by a
        // line-break tag.
        assertEquals("Check Your Internet Connection<br/>read timed out", timeout.localizedMessage)
    }

    @Test
    fun graphqlErrorsAreReadAsJsonOrFromTheirAttributes() {
        val json = """{"error":"Card not found","code":"card_missing","customAttributes":{"error_type":"card"}}"""
        // The JSON's error field becomes the message and its code an API code, while
        // customAttributes.error_type is paired with the message in errorTypeInfos; the operation
        // name is passed through unchanged.
        val parsed = SingleCoreApiSubscriber.toGenericException(GraphQLDataError(listOf(Error(json, emptyList(), emptyMap())), "linkCard"))
        assertEquals("Card not found", parsed.message)
        assertEquals("linkCard", parsed.operationName)
        assertTrue(parsed.containsApiCode("card_missing"))
        assertEquals(listOf(ErrorTypeInfo("card", "Card not found")), parsed.errorTypeInfos)

        // a plain message falls back to the error's own attributes
        val plain = Error("unauthorized", emptyList(), mapOf("code" to "re_authorize", "details" to mapOf("email" to listOf("unknown"))))
        val fallback = SingleCoreApiSubscriber.toGenericException(GraphQLDataError(listOf(plain), null))
        assertEquals("unauthorized", fallback.toString())
        assertTrue(fallback.containsApiCode("re_authorize"))
        // Keys of the details map also count as API codes, but the message text itself does not.
        assertTrue(fallback.containsApiCode("email"))
        assertFalse(fallback.containsApiCode("unauthorized"))
    }
}
