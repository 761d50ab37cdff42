package rx

import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Response
import com.elnobex.network.GraphQLDataError
import io.reactivex.Single

/**
 * The API layer's error path: a response that carries GraphQL errors fails with a GraphQLDataError
 * naming its operation, and so does one without data (code empty_data); otherwise its data goes
 * on.
 */
fun <T : Any> Single<Response<T>>.handleResponseErrors(): Single<T> = map { response ->
    val operationName = response.operation.name().name()
    // Errors are checked first, so a response with both errors and data still fails.
    val errors = response.errors
    if (!errors.isNullOrEmpty()) throw GraphQLDataError(errors, operationName)
    // Null data becomes one Error whose message and code are both EMPTY_DATA.
    response.data ?: throw GraphQLDataError(listOf(Error(GraphQLDataError.EMPTY_DATA, emptyList(),
        mapOf(GraphQLDataError.CODE to GraphQLDataError.EMPTY_DATA))), operationName)
}
