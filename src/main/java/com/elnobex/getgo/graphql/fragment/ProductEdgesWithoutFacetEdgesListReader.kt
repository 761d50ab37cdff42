/*
 * Adapts the edges list to the edge reader: each element is opened as an object and handed to
 * ProductEdgesWithoutFacetEdgeReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object ProductEdgesWithoutFacetEdgesListReader : Function1<ResponseReader.ListItemReader, ProductEdgesWithoutFacet.Edge> {
  public override operator fun invoke(reader: ResponseReader.ListItemReader): ProductEdgesWithoutFacet.Edge
      = reader.readObject {
    reader ->
    ProductEdgesWithoutFacetEdgeReader(reader)
  }
}
