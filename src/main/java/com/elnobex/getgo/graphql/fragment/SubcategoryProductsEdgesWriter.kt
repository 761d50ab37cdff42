/*
 * Writes the subcategory edges list one object at a time through each edge's marshaller; a null
 * list writes no items.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

public object SubcategoryProductsEdgesWriter : Function2<List<SubcategoryProducts?>?, ResponseWriter.ListItemWriter, Unit> {
  public override operator fun invoke(list: List<SubcategoryProducts?>?, listItemWriter:
      ResponseWriter.ListItemWriter) {
    list?.forEach { value ->
      listItemWriter.writeObject(value?.marshaller())
    }
  }
}
