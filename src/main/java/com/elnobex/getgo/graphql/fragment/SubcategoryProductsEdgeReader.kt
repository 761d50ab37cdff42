/*
 * Reads one subcategory product edge: a required __typename plus a node object parsed by
 * SubcategoryProductsEdgeNodeReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object SubcategoryProductsEdgeReader : Function1<ResponseReader, SubcategoryProducts> {
  public override operator fun invoke(reader: ResponseReader): SubcategoryProducts {
    // A missing typename throws through the !! assertion.
    val __typename = reader.readString(SubcategoryProducts.fields[0])!!
    // The node stays null when the edge has no node.
    val node = reader.readObject<SubcategoryProductsNode>(SubcategoryProducts.fields[1]) { reader
        ->
      SubcategoryProductsEdgeNodeReader(reader)
    }
    return SubcategoryProducts(__typename=__typename, node=node)
  }
}
