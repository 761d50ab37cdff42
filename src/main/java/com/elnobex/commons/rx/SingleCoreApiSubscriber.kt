/*
 * Turns any throwable reaching a single-result subscriber into a GenericException for its
 * onFailure callback, after hiding the spinner. The companion's toGenericException is the shared
 * converter, also used by CoreApiSubscriber. It logs the error through ErrorLogger and sends
 * Retrofit and Apollo HTTP errors through createHttpException by status code. For a
 * GraphQLDataError it builds an ApiErrorList of GraphqlApiError entries, first by JSON-parsing
 * each message, then from custom attributes, and last from the exception message alone.
 */
package com.elnobex.commons.rx

import com.apollographql.apollo.exception.ApolloHttpException
import com.elnobex.commons.exception.GenericException
import com.elnobex.network.GraphQLDataError
import com.elnobex.network.GraphqlApiError
import api.ApiErrorList
import com.google.gson.Gson
import logging.ErrorLogger
import retrofit2.HttpException
import ui.SingleSubscriber
import xi.SpinnerRequest
import xi.Subscription

class SingleCoreApiSubscriber<T>(
    subscription: Subscription? = null,
    onSuccess: (T) -> Unit = {},
    onFailure: (GenericException) -> Unit = {},
    showSpinner: SpinnerRequest = SpinnerRequest(false),
    tag: String = ""
) : SingleSubscriber<T>(subscription, onSuccess, onFailure, showSpinner, tag) {

    override fun onError(t: Throwable) {
        // Hiding first means the spinner is already gone before onFailure runs, whatever that
        // callback does.
        hideSpinner()
        onFailure(toGenericException(t))
    }

    companion object {
        // Error responses (code 400 and above) get a user-facing message; anything else wraps the exception
        fun createHttpException(code: Int, message: String, originalException: Exception): GenericException {
            // For example, code 404 gets the prefixed HTML text followed by the response message,
            // while 302 yields a GenericException wrapping only the exception.
            if (code >= 400) {
                return GenericException(
                    "<b>Oops! Request timed out</b> <br/>" +
                            "<i>Please check your internet connection and try again </i><br/><br/>" + message,
                    originalException
                )
            } else {
                return GenericException(originalException)
            }
        }

        fun toGenericException(e: Throwable): GenericException {
            return when (e) {
                is HttpException -> {
                    ErrorLogger.log(e, "Other Http Error" + e.message())
                    createHttpException(e.code(), e.message(), e)
                }
                is ApolloHttpException -> {
                    ErrorLogger.log(e, "Other http Error" + e.message())
                    createHttpException(e.code(), e.message(), e)
                }
                is GraphQLDataError -> {
                    // Only the messages are logged here, one per line; the logged string carries
                    // no attributes.
                    val errorMessages = e.errors.map { it.message }
                    ErrorLogger.log(e, "Errors: ${errorMessages.joinToString(separator = "\n")}")


                    val gson: Gson = Gson()
                    val response: MutableList<GraphqlApiError> = mutableListOf()
                    try {
                        // Each error message is expected to be a JSON-encoded GraphqlApiError
                        response.addAll(e.errors.map {
                            // map builds the whole list before addAll runs, so if any message
                            // fails to parse, response is still empty when the fallback starts.
                            gson.fromJson(it.message, GraphqlApiError::class.java)
                        })
                    } catch (e2: Exception) {
                        try {
                            // Fall back to building the error from its message and its "details", "extensions" and "code" attributes
                            e.errors.map {
                                val extensionsList: MutableMap<String, String> = hashMapOf()
                                var errorCode: String? = null
                                it.customAttributes.entries.forEach {
                                    // For details {"email": ["required", "invalid"]} this stores
                                    // extensionsList["email"] = "required\ninvalid"; a value that
                                    // is not Iterable throws ClassCastException, which drops to
                                    // the last fallback.
                                    if (it.key == "details" && it.value is Map<*, *>) {
                                        it.value?.let { details ->
                                            for (item in details as Map<*, *>) {
                                                extensionsList[item.key.toString()] =
                                                    (item.value as Iterable<*>).joinToString(separator = "\n")
                                            }

                                        }
                                    }
                                    // Details and extensions write into the same map, so a key
                                    // present in both keeps the value from whichever attribute is
                                    // visited last.
                                    if (it.key == "extensions" && it.value is Map<*, *>) {
                                        it.value?.let { extensions ->
                                            for (item in extensions as Map<*, *>) {
                                                extensionsList[item.key.toString()] = item.value.toString()
                                            }
                                        }
                                    }
                                    // A null value also passes the String? check, which leaves
                                    // errorCode null.
                                    if (it.key == "code" && it.value is String?) {
                                        errorCode = it.value as String?
                                    }
                                }
                                // One entry per error, built from its message, the code found
                                // above and the merged attribute map.
                                response.add(
                                    GraphqlApiError(
                                        error = it.message,
                                        code = errorCode,
                                        customAttributes = extensionsList
                                    )
                                )
                            }

                        } catch (e3: Exception) {
                            // Entries the second attempt already added stay in response; this
                            // appends one more that carries only the exception message.
                            response.add(
                                GraphqlApiError(
                                    error = e.message
                                )
                            )
                        }

                    }
                    // The operation name is passed on together with the error list and the
                    // original exception.
                    GenericException(
                        ApiErrorList(response),
                        e,
                        e.operationName
                    )
                }
                else -> {
                    // Any other throwable is logged with its message and wrapped as is.
                    ErrorLogger.log(e, "Other than GraphQLDataError " + e.message)
                    GenericException(e)
                }
            }
        }
    }
}
