/*
 * FeaturesQueryParser passes this to readList so each list entry is read as an object through
 * FeatureReader.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object FeatureListItemReader : (ResponseReader.ListItemReader) -> FeaturesQuery.Feature {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): FeaturesQuery.Feature {
        return listItemReader.readObject(FeatureReader)
    }

}
