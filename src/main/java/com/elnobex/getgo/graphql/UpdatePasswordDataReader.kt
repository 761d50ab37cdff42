package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import i6.m_2

/**
 * Builds the password update result from its type name and a UserFields fragment; either null
 * throws.
 */
object UpdatePasswordDataReader : Function1<m_2, UpdatePasswordMutation.UpdatePassword> {
  override fun invoke(reader: m_2): UpdatePasswordMutation.UpdatePassword {
    val __typename = reader.h(UpdatePasswordMutation.UpdatePassword.RESPONSE_FIELDS[0])!!
    val userFields: UserFields =
        reader.b(UpdatePasswordMutation.UpdatePassword.Fragments.RESPONSE_FIELDS[0],
        UpdatePasswordUserFieldsReader)!!
    // Wraps the single fragment in Fragments before constructing the result.
    return UpdatePasswordMutation.UpdatePassword(__typename,
        UpdatePasswordMutation.UpdatePassword.Fragments(userFields))
  }
}
