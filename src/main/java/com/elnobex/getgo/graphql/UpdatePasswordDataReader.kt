/*
 * Parses one UpdatePassword response object into UpdatePasswordMutation.UpdatePassword from its
 * __typename string and its UserFields fragment, which UpdatePasswordUserFieldsReader reads.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import com.apollographql.apollo.api.internal.ResponseReader

object UpdatePasswordDataReader : Function1<ResponseReader, UpdatePasswordMutation.UpdatePassword> {
  override fun invoke(reader: ResponseReader): UpdatePasswordMutation.UpdatePassword {
    val __typename = reader.readString(UpdatePasswordMutation.UpdatePassword.RESPONSE_FIELDS[0])!!
    val userFields: UserFields =
        reader.readFragment(UpdatePasswordMutation.UpdatePassword.Fragments.RESPONSE_FIELDS[0],
        UpdatePasswordUserFieldsReader)!!
    // Both values are !!-asserted above, so the result is built only when __typename and the
    // fragment are both non-null.
    return UpdatePasswordMutation.UpdatePassword(__typename,
        UpdatePasswordMutation.UpdatePassword.Fragments(userFields))
  }
}
