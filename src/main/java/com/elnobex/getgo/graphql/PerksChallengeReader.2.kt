package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.PerksChallenge

/**
 * Adapts PerksChallenge.fromReader to the function type that reader.b expects.
 */
object PerksChallengeReader : (ResponseReader) -> PerksChallenge {
    override fun invoke(reader: ResponseReader): PerksChallenge {
        return PerksChallenge.fromReader(reader)
    }

}
