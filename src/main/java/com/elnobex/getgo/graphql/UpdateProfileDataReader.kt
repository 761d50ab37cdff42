package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import i6.m_2

/**
 * Builds the profile update result from its type name and a UserFields fragment; either null
 * throws.
 */
object UpdateProfileDataReader : Function1<m_2, UpdateProfileMutation.UpdateProfile> {
  override fun invoke(reader: m_2): UpdateProfileMutation.UpdateProfile {
    val __typename = reader.h(UpdateProfileMutation.UpdateProfile.RESPONSE_FIELDS[0])!!
    val userFields: UserFields =
        reader.b(UpdateProfileMutation.UpdateProfile.Fragments.RESPONSE_FIELDS[0],
        UpdateProfileUserFieldsReader)!!
    // Wraps the single fragment in Fragments before constructing the result.
    return UpdateProfileMutation.UpdateProfile(__typename,
        UpdateProfileMutation.UpdateProfile.Fragments(userFields))
  }
}
