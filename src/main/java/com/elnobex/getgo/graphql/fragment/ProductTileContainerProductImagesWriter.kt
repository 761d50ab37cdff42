/*
 * Writes the product-tile images list through each image's marshaller. A null list writes nothing,
 * and a null image passes a null marshaller.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

public object ProductTileContainerProductImagesWriter : Function2<List<ProductTileContainer_product.Image?>?, ResponseWriter.ListItemWriter, Unit> {
  public override operator fun invoke(list: List<ProductTileContainer_product.Image?>?,
      listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach { value ->
      listItemWriter.writeObject(value?.marshaller())
    }
  }
}
