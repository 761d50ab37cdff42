package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.ResponseReader
import yj.RewardsBalanceFields

/**
 * Adapts the RewardsBalanceFields parser to a plain function type.
 */
object RewardsBalanceFieldsReader : (ResponseReader) -> RewardsBalanceFields {
    override operator fun invoke(reader: ResponseReader): RewardsBalanceFields =
        RewardsBalanceFields.invoke(reader)
}
