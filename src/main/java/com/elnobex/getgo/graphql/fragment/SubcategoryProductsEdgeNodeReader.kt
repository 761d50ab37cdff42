/*
 * Builds a SubcategoryProductsNode from a response object. It reads the required __typename and
 * the custom-type objectId, then hands the embedded product-tile fragment to
 * SubcategoryProductsProductTileContainerReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

public object SubcategoryProductsEdgeNodeReader : Function1<ResponseReader, SubcategoryProductsNode> {
  public override operator fun invoke(reader: ResponseReader): SubcategoryProductsNode {
    val __typename = reader.readString(SubcategoryProductsNode.fields[0])!!
    // The cast requires slot 1 of SubcategoryProductsNode.fields to be a custom-type field, or it
    // throws.
    val objectId = reader.readCustomType<kotlin.String>(SubcategoryProductsNode.fields[1] as ResponseField.CustomTypeField)
    // The fragment is asserted non-null, so a node without the product-tile data throws instead of
    // building a partial node.
    val fragments = SubcategoryProductsNode.Fragments(
        productTileContainer_product = reader.readFragment<ProductTileContainer_product>(SubcategoryProductsNode.Fragments.fields[0]) {
            reader ->
          SubcategoryProductsProductTileContainerReader(reader)
        }!!
    )
    return SubcategoryProductsNode(__typename=__typename, objectId=objectId, fragments=fragments)
  }
}
