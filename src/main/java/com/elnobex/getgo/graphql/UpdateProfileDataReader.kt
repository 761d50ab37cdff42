/*
 * Reads one UpdateProfile response object, first the __typename string and then the UserFields
 * fragment through UpdateProfileUserFieldsReader, and combines them into
 * UpdateProfileMutation.UpdateProfile.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import com.apollographql.apollo.api.internal.ResponseReader

object UpdateProfileDataReader : Function1<ResponseReader, UpdateProfileMutation.UpdateProfile> {
  override fun invoke(reader: ResponseReader): UpdateProfileMutation.UpdateProfile {
    val __typename = reader.readString(UpdateProfileMutation.UpdateProfile.RESPONSE_FIELDS[0])!!
    // readFragment calls UpdateProfileUserFieldsReader with the reader, and !! turns a null
    // fragment into a NullPointerException.
    val userFields: UserFields =
        reader.readFragment(UpdateProfileMutation.UpdateProfile.Fragments.RESPONSE_FIELDS[0],
        UpdateProfileUserFieldsReader)!!
    return UpdateProfileMutation.UpdateProfile(__typename,
        UpdateProfileMutation.UpdateProfile.Fragments(userFields))
  }
}
