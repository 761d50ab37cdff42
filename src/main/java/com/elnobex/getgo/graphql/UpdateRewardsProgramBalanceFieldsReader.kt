/*
 * Function1 wrapper around RewardsBalanceFields.invoke, so UpdateRewardsProgramDataReader can pass
 * it to readFragment to parse the rewards balance fragment.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.RewardsBalanceFields
import com.apollographql.apollo.api.internal.ResponseReader

object UpdateRewardsProgramBalanceFieldsReader : Function1<ResponseReader, RewardsBalanceFields> {
  override fun invoke(reader: ResponseReader): RewardsBalanceFields =
      RewardsBalanceFields.invoke(reader)
}
