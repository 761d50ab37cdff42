package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

public object SubcategoryProductsEdgeNodeReader : Function1<ResponseReader, Address2> {
  public override operator fun invoke(reader: ResponseReader): Address2 {
    // Unlike ProductEdgesWithoutFacet.Node, this node reads objectId itself, beside the tile
    // fragment.
    val __typename = reader.readString(Address2.fields[0])!!
    // The cast requires slot 1 of Address2.fields to be a custom-type field, or it throws.
    val objectId = reader.readCustomType<kotlin.String>(Address2.fields[1] as ResponseField.CustomTypeField)
    val fragments = Address2.Fragments(
        productTileContainer_product = reader.readFragment<ProductTileContainer_product>(Address2.Fragments.fields[0]) {
            reader ->
          SubcategoryProductsProductTileContainerReader(reader)
        }!!
    )
    return Address2(__typename=__typename, objectId=objectId, fragments=fragments)
  }
}
