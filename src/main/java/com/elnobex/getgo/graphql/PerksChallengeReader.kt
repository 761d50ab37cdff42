/*
 * Wraps the PerksChallenge fragment parser as a function object that turns a ResponseReader into a
 * PerksChallenge.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.PerksChallenge

object PerksChallengeReader : (ResponseReader) -> PerksChallenge {
    override operator fun invoke(reader: ResponseReader): PerksChallenge =
        PerksChallenge.invoke(reader)
}
