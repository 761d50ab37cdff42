/*
 * Builds a FetchRewardsBalance result from one response object by reading its required __typename
 * and the rewards balance fragment from that same object, then wrapping the fragment in Fragments.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object FetchRewardsBalanceFieldReader {
	operator fun invoke(reader: ResponseReader): FetchRewardsBalanceQuery.FetchRewardsBalance {
		val __typename = reader.readString(FetchRewardsBalanceQuery.FetchRewardsBalance.FIELDS[0])!!
		val rewardsBalanceFields = reader.readFragment(FetchRewardsBalanceQuery.FetchRewardsBalance.Fragments.FIELDS[0]) { r ->
			RewardsBalanceFieldsReader(r)
		}!!
		val fragments = FetchRewardsBalanceQuery.FetchRewardsBalance.Fragments(rewardsBalanceFields)
		return FetchRewardsBalanceQuery.FetchRewardsBalance(__typename, fragments)
	}
}
