/*
 * Reads one RegisterUserMutation.Registration response object and puts the __typename string and
 * the UserFields fragment, parsed by RegistrationUserFieldsReader, into the returned Registration.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import com.apollographql.apollo.api.internal.ResponseReader

object RegistrationDataReader : Function1<ResponseReader, RegisterUserMutation.Registration> {
  override fun invoke(reader: ResponseReader): RegisterUserMutation.Registration {
    // Index 0 of RESPONSE_FIELDS names the __typename field, and a null value throws
    // NullPointerException here.
    val __typename = reader.readString(RegisterUserMutation.Registration.RESPONSE_FIELDS[0])!!
    val userFields: UserFields =
        reader.readFragment(RegisterUserMutation.Registration.Fragments.RESPONSE_FIELDS[0],
        RegistrationUserFieldsReader)!!
    return RegisterUserMutation.Registration(__typename,
        RegisterUserMutation.Registration.Fragments(userFields))
  }
}
