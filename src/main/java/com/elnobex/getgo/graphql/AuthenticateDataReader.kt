/*
 * Turns one Authenticate response object into a LoginUserMutation.Authenticate by reading its
 * __typename string and its UserFields fragment, which AuthenticateUserFieldsReader parses.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import com.apollographql.apollo.api.internal.ResponseReader

object AuthenticateDataReader : Function1<ResponseReader, LoginUserMutation.Authenticate> {
  override fun invoke(reader: ResponseReader): LoginUserMutation.Authenticate {
    val __typename = reader.readString(LoginUserMutation.Authenticate.RESPONSE_FIELDS[0])!!
    // The !! throws NullPointerException on a null fragment instead of building a result without
    // user fields.
    val userFields: UserFields =
        reader.readFragment(LoginUserMutation.Authenticate.Fragments.RESPONSE_FIELDS[0],
        AuthenticateUserFieldsReader)!!
    return LoginUserMutation.Authenticate(__typename,
        LoginUserMutation.Authenticate.Fragments(userFields))
  }
}
