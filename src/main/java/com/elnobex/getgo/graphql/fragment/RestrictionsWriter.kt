/*
 * Writes a nullable restriction list as objects, wrapping each entry in RestrictionMarshaller; a
 * null list writes nothing, and a null entry passes null to writeObject.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter
import com.elnobex.getgo.graphql.fragment.ProductFields.Restriction

object RestrictionsWriter : Function2<List<Restriction?>?, ListItemWriter, Unit> {
  override fun invoke(list: List<Restriction?>?, listItemWriter: ListItemWriter) {
    list?.forEach { value ->
      listItemWriter.writeObject(value?.let { RestrictionMarshaller(it) })
    }
  }
}
