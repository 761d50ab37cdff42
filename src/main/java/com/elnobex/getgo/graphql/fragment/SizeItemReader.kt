/*
 * Reads each size list element as a Double through the list item reader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader

object SizeItemReader : Function1<ListItemReader, Double> {
  override fun invoke(reader: ListItemReader): Double = reader.readDouble()
}
