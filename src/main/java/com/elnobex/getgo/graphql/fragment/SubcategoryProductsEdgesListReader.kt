/*
 * Lets list parsing reuse the edge reader: each element of the edges list is opened as an object
 * and passed to SubcategoryProductsEdgeReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object SubcategoryProductsEdgesListReader : Function1<ResponseReader.ListItemReader, SubcategoryProducts> {
  public override operator fun invoke(reader: ResponseReader.ListItemReader):
      SubcategoryProducts = reader.readObject {
    reader ->
    SubcategoryProductsEdgeReader(reader)
  }
}
