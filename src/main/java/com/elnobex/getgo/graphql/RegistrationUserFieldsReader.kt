package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import i6.m_2

/**
 * Adapter passing the reader straight to UserFields parsing for the registration fragment.
 */
object RegistrationUserFieldsReader : Function1<m_2, UserFields> {
  override fun invoke(reader: m_2): UserFields = UserFields.invoke(reader)
}
