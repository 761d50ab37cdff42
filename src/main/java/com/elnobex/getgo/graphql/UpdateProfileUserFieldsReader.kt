package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import i6.m_2

/**
 * Adapter passing the reader straight to UserFields parsing for the profile update fragment.
 */
object UpdateProfileUserFieldsReader : Function1<m_2, UserFields> {
  override fun invoke(reader: m_2): UserFields = UserFields.invoke(reader)
}
