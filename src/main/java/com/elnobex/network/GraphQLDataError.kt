package com.elnobex.network

import com.apollographql.apollo.api.Error

/**
 * Exception thrown when there's an error reported by GraphQL in resolving a
 * query or mutation.
 *
 * This implementation overrides the stacktrace of the exception: a leading
 * element carries the sorted error codes and the operation name.
 *
 * @param errors A list of errors that were reported for the request.
 * @param operationName The name of the operation that was executed. The name
 *    is set to `--no-operation--` if operation name is `null`.
 */
class GraphQLDataError(val errors: List<Error>, operationName: String?)
    : RuntimeException() {

    val operationName = operationName ?: "--no-operation--"

    fun containsError(errorCode: String): Boolean {
        return errors.any { error ->
            error.customAttributes.containsValue(errorCode)
        }
    }

    companion object {
        const val EMPTY_DATA = "empty_data"
        const val SELECT_STORE_CODE = "choose_store"
        const val UNEDITABLE_ORDER_CODE = "uneditable_cart"
        const val CODE = "code"
        const val EDIT_ORDER_BLOW_MINIMUM_AMOUNT = "order_edit_below_min_amount"
        private const val EXTENSIONS_KEY = "extensions"
        private const val DETAILS_KEY = "details"
    }

    private val modifiedStackTrace: Array<StackTraceElement>?

    init {
        val originalStack = super.getStackTrace()

        // Null codes are dropped and the rest sorted, so codes "b", "a" give "a, b" whatever the
        // order of errors.
        val errorCodes = errors.mapNotNull { it.message }.sorted().joinToString(", ")

        // The codes become the method name and the operation name the file name, so both appear in
        // the first trace line.
        val detailsElement = StackTraceElement("", errorCodes, operationName, 1)
        // The original frames stay after the added element, so the real throw site is kept.
        modifiedStackTrace = arrayOf(detailsElement) + originalStack
    }

    override fun getStackTrace(): Array<StackTraceElement> {
        // Falls back to the plain trace while the field is still unset.
        return modifiedStackTrace ?: super.getStackTrace()
    }

    /**
     * Prints the operation name, then the error list.
     */
    override fun toString(): String {
        return "$operationName $errors"
    }

}
