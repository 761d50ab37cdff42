package com.elnobex.getgo.graphql

import fragments.RewardsBalanceFields
import i6.m_2

/**
 * Adapter passing the reader straight to RewardsBalanceFields parsing.
 */
object UpdateRewardsProgramBalanceFieldsReader : Function1<m_2, RewardsBalanceFields> {
  override fun invoke(reader: m_2): RewardsBalanceFields =
      RewardsBalanceFields.invoke(reader)
}
