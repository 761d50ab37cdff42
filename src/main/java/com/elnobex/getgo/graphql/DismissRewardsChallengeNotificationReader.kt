/*
 * Reads the result of DismissPerksChallengeAlertMutation. It reads __typename first, then a
 * challenge fragment parsed by PerksChallengeReader, and combines them with the fragment held in
 * Fragments.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object DismissRewardsChallengeNotificationReader :
    (ResponseReader) -> DismissPerksChallengeAlertMutation.DismissRewardsChallengeNotification {
    override fun invoke(reader: ResponseReader): DismissPerksChallengeAlertMutation.DismissRewardsChallengeNotification {
        val __typename = reader.readString(DismissPerksChallengeAlertMutation.DismissRewardsChallengeNotification.FIELDS[0])!!

        // The !! turns a null fragment into a thrown exception, so a response without the
        // challenge fails here instead of later.
        val challenge = reader.readFragment(
            DismissPerksChallengeAlertMutation.DismissRewardsChallengeNotification
                .Fragments.FIELDS[0], PerksChallengeReader,
        )!!

        return DismissPerksChallengeAlertMutation.DismissRewardsChallengeNotification(
            __typename, DismissPerksChallengeAlertMutation.DismissRewardsChallengeNotification.Fragments(
                challenge
            )
        )
    }

}
