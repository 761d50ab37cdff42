package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import i6.m_2

/**
 * Adapter so UserFields parsing can be passed where a reader function is expected.
 */
object LinkRewardsAccountUserFieldsReader : Function1<m_2, UserFields> {
  override fun invoke(reader: m_2): UserFields = UserFields.invoke(reader)
}
