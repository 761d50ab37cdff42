/*
 * Reads one product-edges node: the __typename is required, and the embedded ProductFields
 * fragment is parsed by ProductEdgesWithoutFacetProductFieldsReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object ProductEdgesWithoutFacetEdgeNodeReader : Function1<ResponseReader, ProductEdgesWithoutFacet.Node> {
  public override operator fun invoke(reader: ResponseReader): ProductEdgesWithoutFacet.Node {
    val __typename = reader.readString(ProductEdgesWithoutFacet.Node.fields[0])!!
    // The fragment is asserted with !!, so a node without the product fields throws instead of
    // building a partial node.
    val fragments = ProductEdgesWithoutFacet.Node.Fragments(
        productFields = reader.readFragment<ProductFields>(ProductEdgesWithoutFacet.Node.Fragments.fields[0]) {
            reader ->
          ProductEdgesWithoutFacetProductFieldsReader(reader)
        }!!
    )
    return ProductEdgesWithoutFacet.Node(__typename=__typename, fragments=fragments)
  }
}
