/*
 * Builds UpdateRewardsProgramMutation.UpdateRewardsProgram from one response object. Unlike the
 * user-related readers, it reads a RewardsBalanceFields fragment through
 * UpdateRewardsProgramBalanceFieldsReader, next to the __typename string.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.RewardsBalanceFields
import com.apollographql.apollo.api.internal.ResponseReader

object UpdateRewardsProgramDataReader : Function1<ResponseReader, UpdateRewardsProgramMutation.UpdateRewardsProgram> {
  override fun invoke(reader: ResponseReader): UpdateRewardsProgramMutation.UpdateRewardsProgram {
    val __typename = reader.readString(UpdateRewardsProgramMutation.UpdateRewardsProgram.RESPONSE_FIELDS[0])!!
    // Fragments.RESPONSE_FIELDS[0] picks the fragment field, and !! throws NullPointerException if
    // the balance fragment comes back null.
    val rewardsBalanceFields: RewardsBalanceFields =
        reader.readFragment(UpdateRewardsProgramMutation.UpdateRewardsProgram.Fragments.RESPONSE_FIELDS[0],
        UpdateRewardsProgramBalanceFieldsReader)!!
    return UpdateRewardsProgramMutation.UpdateRewardsProgram(__typename,
        UpdateRewardsProgramMutation.UpdateRewardsProgram.Fragments(rewardsBalanceFields))
  }
}
