/*
 * Maps the Features response to Data by reading the list at Data.FIELDS[0], with
 * FeatureListItemReader parsing each entry. FeaturesQuery.responseFieldMapper creates a new
 * instance on each call.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class FeaturesQueryParser : ResponseFieldMapper<FeaturesQuery.Data> {
    override fun map(responseReader: ResponseReader): FeaturesQuery.Data {
        return FeaturesQuery.Data(
            responseReader.readList<FeaturesQuery.Feature>(
                FeaturesQuery.Data.FIELDS[0],
                FeatureListItemReader
            )
        )
    }
}
