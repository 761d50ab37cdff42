package com.elnobex.getgo.graphql

import fragments.RewardsBalanceFields
import i6.m_2

/**
 * Unlike the other mutation readers, this one reads a RewardsBalanceFields fragment, not
 * UserFields; the type name and fragment are both required and null throws.
 */
object UpdateRewardsProgramDataReader : Function1<m_2, UpdateRewardsProgramMutation.UpdateRewardsProgram> {
  override fun invoke(reader: m_2): UpdateRewardsProgramMutation.UpdateRewardsProgram {
    val __typename = reader.h(UpdateRewardsProgramMutation.UpdateRewardsProgram.RESPONSE_FIELDS[0])!!
    val rewardsBalanceFields: RewardsBalanceFields =
        reader.b(UpdateRewardsProgramMutation.UpdateRewardsProgram.Fragments.RESPONSE_FIELDS[0],
        UpdateRewardsProgramBalanceFieldsReader)!!
    // Wraps the balance fragment in Fragments before constructing the result.
    return UpdateRewardsProgramMutation.UpdateRewardsProgram(__typename,
        UpdateRewardsProgramMutation.UpdateRewardsProgram.Fragments(rewardsBalanceFields))
  }
}
