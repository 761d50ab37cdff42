/*
 * Writes a nullable nutrition-fact list as objects, wrapping each entry in
 * NutritionFactMarshaller; a null list writes nothing, and a null entry passes null to
 * writeObject.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter
import com.elnobex.getgo.graphql.fragment.ProductFields.NutritionFact

object NutritionFactsWriter : Function2<List<NutritionFact?>?, ListItemWriter, Unit> {
  override fun invoke(list: List<NutritionFact?>?, listItemWriter: ListItemWriter) {
    list?.forEach { value ->
      listItemWriter.writeObject(value?.let { NutritionFactMarshaller(it) })
    }
  }
}
