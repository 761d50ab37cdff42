/*
 * Reads a FetchUser object from a response: the non-null type name comes from the first field,
 * then the user fragment is read through UserFieldsReader, and that fragment must also be present
 * or !! throws.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object FetchUserReader : (ResponseReader) -> FetchUserQuery.FetchUser {
    override fun invoke(reader: ResponseReader) = FetchUserQuery.FetchUser(
        __typename = reader.readString(FetchUserQuery.FetchUser.responseFields[0])!!,
        fragments = FetchUserQuery.FetchUser.Fragments(
            userFields = reader.readFragment(FetchUserQuery.FetchUser.Fragments.responseFields[0],
                                             UserFieldsReader)!!
        )
    )
}
