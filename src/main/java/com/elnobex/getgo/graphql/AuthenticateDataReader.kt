package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import i6.m_2

/**
 * Builds the authenticate result from its type name and a required UserFields fragment; a missing
 * value throws.
 */
object AuthenticateDataReader : Function1<m_2, LoginUserMutation.Authenticate> {
  override fun invoke(reader: m_2): LoginUserMutation.Authenticate {
    val __typename = reader.h(LoginUserMutation.Authenticate.RESPONSE_FIELDS[0])!!
    val userFields: UserFields =
        reader.b(LoginUserMutation.Authenticate.Fragments.RESPONSE_FIELDS[0],
        AuthenticateUserFieldsReader)!!
    // Wraps the single fragment in Fragments before constructing the result.
    return LoginUserMutation.Authenticate(__typename,
        LoginUserMutation.Authenticate.Fragments(userFields))
  }
}
