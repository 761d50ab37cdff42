/*
 * Wraps the generated AcceptRewardsChallenge parser as a function object, so it can be passed
 * wherever a (ResponseReader) -> AcceptRewardsChallenge is expected.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object AcceptRewardsChallengeReader : (ResponseReader) -> AcceptPerksChallengesMutation.AcceptRewardsChallenge {
    override operator fun invoke(reader: ResponseReader): AcceptPerksChallengesMutation.AcceptRewardsChallenge =
        AcceptPerksChallengesMutation.AcceptRewardsChallenge.invoke(reader)
}
