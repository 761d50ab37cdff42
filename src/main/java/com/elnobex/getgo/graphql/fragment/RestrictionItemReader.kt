/*
 * Reads one restriction list element by opening it as an object and handing that object's reader
 * to RestrictionReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader
import com.elnobex.getgo.graphql.fragment.ProductFields.Restriction

object RestrictionItemReader : Function1<ListItemReader, Restriction> {
  override fun invoke(reader: ListItemReader): Restriction = reader.readObject {
     RestrictionReader.invoke(it)
 }
}
