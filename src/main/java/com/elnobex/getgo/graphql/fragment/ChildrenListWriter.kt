package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Writes the children list; null entries are written as null objects.
 */
object ChildrenListWriter : (List<CategoryFields.Child?>?, ResponseWriter.ListItemWriter) -> Unit {
  /**
   * A null list writes no items at all, while a null entry inside a list is kept as a null object.
   */
  override fun invoke(value: List<CategoryFields.Child?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
  }
}
