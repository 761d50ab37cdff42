/*
 * Writes the edges list back out, one object per element, through each edge's marshaller.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

public object ProductEdgesWithoutFacetEdgesWriter : Function2<List<ProductEdgesWithoutFacet.Edge?>?, ResponseWriter.ListItemWriter, Unit> {
  public override operator fun invoke(list: List<ProductEdgesWithoutFacet.Edge?>?,
      listItemWriter: ResponseWriter.ListItemWriter) {
    // A null list writes nothing, and a null element passes a null marshaller.
    list?.forEach { value ->
      listItemWriter.writeObject(value?.marshaller())
    }
  }
}
