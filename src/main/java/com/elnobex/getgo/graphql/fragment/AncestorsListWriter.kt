package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Writes the ancestors list; null entries are written as null objects.
 */
object AncestorsListWriter : (List<CategoryFields.Ancestors?>?, ResponseWriter.ListItemWriter) -> Unit {
  /**
   * A null list writes no items at all, while a null entry inside a list is kept as a null object.
   */
  override fun invoke(value: List<CategoryFields.Ancestors?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
  }
}
