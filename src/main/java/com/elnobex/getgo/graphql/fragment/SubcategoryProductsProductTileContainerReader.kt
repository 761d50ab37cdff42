/*
 * Reads the product-tile fragment: a required id and title, then an optional images list whose
 * elements go through ProductTileContainerProductImagesListReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object SubcategoryProductsProductTileContainerReader : Function1<ResponseReader, ProductTileContainer_product> {
  public override operator fun invoke(reader: ResponseReader): ProductTileContainer_product {
    val id = reader.readString(ProductTileContainer_product.fields[0])!!
    val title = reader.readString(ProductTileContainer_product.fields[1])!!
    // The images list has no !! assertion, so an absent list stays null rather than throwing.
    val images = reader.readList<ProductTileContainer_product.Image>(ProductTileContainer_product.fields[2])
        { reader ->
      ProductTileContainerProductImagesListReader(reader)
    }
    return ProductTileContainer_product(id=id, title=title, images=images)
  }
}
