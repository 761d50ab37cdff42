/*
 * Reads one product-tile image: the url is required and asserted non-null, while the alt text and
 * caption are optional and may stay null.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object ProductTileContainerProductImageReader : Function1<ResponseReader, ProductTileContainer_product.Image> {
  public override operator fun invoke(reader: ResponseReader): ProductTileContainer_product.Image {
    val url = reader.readString(ProductTileContainer_product.Image.fields[0])!!
    val alt = reader.readString(ProductTileContainer_product.Image.fields[1])
    val caption = reader.readString(ProductTileContainer_product.Image.fields[2])
    return ProductTileContainer_product.Image(url=url, alt=alt, caption=caption)
  }
}
