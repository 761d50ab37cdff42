/*
 * Parses one feature object by reading __typename, enabled and id at FIELDS indices 0, 1 and 2.
 * Each read is asserted non-null, so a missing value throws.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object FeatureReader : (ResponseReader) -> FeaturesQuery.Feature {
    override fun invoke(reader: ResponseReader): FeaturesQuery.Feature {
        val __typename = reader.readString(FeaturesQuery.Feature.FIELDS[0])!!
        val enabled = reader.readBoolean(FeaturesQuery.Feature.FIELDS[1])!!
        val id = reader.readString(FeaturesQuery.Feature.FIELDS[2])!!

        return FeaturesQuery.Feature(__typename, enabled, id)
    }

}
