/*
 * Maps one SignUpRewardsAccount response object to
 * SignUpRewardsAccountMutation.SignUpRewardsAccount by reading the __typename string and the
 * UserFields fragment through SignUpRewardsAccountUserFieldsReader.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import com.apollographql.apollo.api.internal.ResponseReader

object SignUpRewardsAccountDataReader : Function1<ResponseReader, SignUpRewardsAccountMutation.SignUpRewardsAccount> {
  override fun invoke(reader: ResponseReader): SignUpRewardsAccountMutation.SignUpRewardsAccount {
    val __typename = reader.readString(SignUpRewardsAccountMutation.SignUpRewardsAccount.RESPONSE_FIELDS[0])!!
    // Fragments.RESPONSE_FIELDS[0] names the fragment field, and with !! a null fragment throws
    // NullPointerException instead of yielding a partial result.
    val userFields: UserFields =
        reader.readFragment(SignUpRewardsAccountMutation.SignUpRewardsAccount.Fragments.RESPONSE_FIELDS[0],
        SignUpRewardsAccountUserFieldsReader)!!
    return SignUpRewardsAccountMutation.SignUpRewardsAccount(__typename,
        SignUpRewardsAccountMutation.SignUpRewardsAccount.Fragments(
        userFields))
  }
}
