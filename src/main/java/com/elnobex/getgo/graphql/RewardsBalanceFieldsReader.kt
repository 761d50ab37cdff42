/*
 * Wraps the RewardsBalanceFields fragment parser as a function object, so it can be used as a
 * ResponseReader-to-fragment mapping function.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.RewardsBalanceFields

object RewardsBalanceFieldsReader : (ResponseReader) -> RewardsBalanceFields {
    override operator fun invoke(reader: ResponseReader): RewardsBalanceFields =
        RewardsBalanceFields.invoke(reader)
}
