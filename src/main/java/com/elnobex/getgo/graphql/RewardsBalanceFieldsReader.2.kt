package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import fragments.RewardsBalanceFields

/**
 * Adapter that hands a reader to the fragment's own parser, so it can be used as a lambda.
 */
object RewardsBalanceFieldsReader {
    operator fun invoke(reader: ResponseReader) = RewardsBalanceFields.invoke(reader)
}
