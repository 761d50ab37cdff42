/*
 * Wraps the image reader for list use: each element of the images list is opened as an object and
 * read by ProductTileContainerProductImageReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object ProductTileContainerProductImagesListReader : Function1<ResponseReader.ListItemReader, ProductTileContainer_product.Image> {
  public override operator fun invoke(reader: ResponseReader.ListItemReader):
      ProductTileContainer_product.Image = reader.readObject {
    reader ->
    ProductTileContainerProductImageReader(reader)
  }
}
