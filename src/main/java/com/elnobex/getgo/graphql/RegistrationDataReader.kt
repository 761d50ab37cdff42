package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import i6.m_2

/**
 * Builds the registration result from its type name and a required UserFields fragment; a missing
 * value throws.
 */
object RegistrationDataReader : Function1<m_2, RegisterUserMutation.Registration> {
  override fun invoke(reader: m_2): RegisterUserMutation.Registration {
    val __typename = reader.h(RegisterUserMutation.Registration.RESPONSE_FIELDS[0])!!
    val userFields: UserFields =
        reader.b(RegisterUserMutation.Registration.Fragments.RESPONSE_FIELDS[0],
        RegistrationUserFieldsReader)!!
    // Wraps the single fragment in Fragments before constructing the result.
    return RegisterUserMutation.Registration(__typename,
        RegisterUserMutation.Registration.Fragments(userFields))
  }
}
