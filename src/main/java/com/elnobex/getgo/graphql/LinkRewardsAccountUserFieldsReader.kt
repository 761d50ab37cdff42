/*
 * Adapts UserFields.invoke into a Function1 object, the shape readFragment takes for its fragment
 * parser.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import com.apollographql.apollo.api.internal.ResponseReader

object LinkRewardsAccountUserFieldsReader : Function1<ResponseReader, UserFields> {
  override fun invoke(reader: ResponseReader): UserFields = UserFields.invoke(reader)
}
