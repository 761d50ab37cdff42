/*
 * Builds one ProductEdgesWithoutFacet.Edge from a response object. The __typename is required,
 * while the nested node is parsed by ProductEdgesWithoutFacetEdgeNodeReader and may stay null.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object ProductEdgesWithoutFacetEdgeReader : Function1<ResponseReader, ProductEdgesWithoutFacet.Edge> {
  public override operator fun invoke(reader: ResponseReader): ProductEdgesWithoutFacet.Edge {
    val __typename = reader.readString(ProductEdgesWithoutFacet.Edge.fields[0])!!
    val node = reader.readObject<ProductEdgesWithoutFacet.Node>(ProductEdgesWithoutFacet.Edge.fields[1]) {
                reader ->
      ProductEdgesWithoutFacetEdgeNodeReader(reader)
    }
    return ProductEdgesWithoutFacet.Edge(__typename=__typename, node=node)
  }
}
