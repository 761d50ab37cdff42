package api

import com.elnobex.network.GraphqlApiError

/**
 * The errors the API reported for one failed request.
 */
class ApiErrorList(@JvmField val errors: List<GraphqlApiError>) {

    /** The error texts, one per line. */
    fun message(): String = errors.mapNotNull { it.error }.joinToString("\n")
}
