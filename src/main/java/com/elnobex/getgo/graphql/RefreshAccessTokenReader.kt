/*
 * Exposes the generated RefreshAccessToken parser as a function object, so it can be passed
 * wherever a reader-to-result function is expected.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object RefreshAccessTokenReader : (ResponseReader) -> AccessTokenMutation.RefreshAccessToken {
    override operator fun invoke(reader: ResponseReader): AccessTokenMutation.RefreshAccessToken =
        AccessTokenMutation.RefreshAccessToken.invoke(reader)
}
