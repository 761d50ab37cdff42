/*
 * Writes a nullable list of sizes as doubles; a null list writes nothing, and null entries go to
 * writeDouble unchanged.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter

object SizesWriter : Function2<List<Double?>?, ListItemWriter, Unit> {
  override fun invoke(list: List<Double?>?, listItemWriter: ListItemWriter) {
    list?.forEach { value ->
      listItemWriter.writeDouble(value)
    }
  }
}
