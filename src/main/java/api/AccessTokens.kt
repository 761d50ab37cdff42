package api

import com.apollographql.apollo.rx2.rxMutate
import com.elnobex.getgo.graphql.AccessTokenMutation
import com.elnobex.network.GraphQLDataError
import io.reactivex.Single
import rx.handleResponseErrors

/** A fresh access token for the gift-card wallet, issued to the signed-in user by the API. */
fun GraphqlClient.fetchAccessToken(): Single<String> =
    apolloClient.rxMutate(AccessTokenMutation()).handleResponseErrors().map {
        // A response without a token becomes a data error named after the mutation, holding no
        // GraphQL errors.
        it.refreshAccessToken?.accessToken ?: throw GraphQLDataError(emptyList(), AccessTokenMutation.OPERATION_NAME.name())
    }
