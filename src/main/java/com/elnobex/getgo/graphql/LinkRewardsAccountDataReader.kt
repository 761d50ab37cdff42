/*
 * Builds a LinkRewardsAccountMutation.LinkRewardsAccount from one response object by reading the
 * __typename string, handing the UserFields fragment to LinkRewardsAccountUserFieldsReader and
 * wrapping both in the result.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import com.apollographql.apollo.api.internal.ResponseReader

object LinkRewardsAccountDataReader : Function1<ResponseReader, LinkRewardsAccountMutation.LinkRewardsAccount> {
  override fun invoke(reader: ResponseReader): LinkRewardsAccountMutation.LinkRewardsAccount {
    val __typename = reader.readString(LinkRewardsAccountMutation.LinkRewardsAccount.RESPONSE_FIELDS[0])!!
    // The !! makes a null fragment throw NullPointerException rather than build a result without
    // user fields.
    val userFields: UserFields =
        reader.readFragment(LinkRewardsAccountMutation.LinkRewardsAccount.Fragments.RESPONSE_FIELDS[0],
        LinkRewardsAccountUserFieldsReader)!!
    return LinkRewardsAccountMutation.LinkRewardsAccount(__typename,
        LinkRewardsAccountMutation.LinkRewardsAccount.Fragments(userFields))
  }
}
