/*
 * Reads one nutrition-fact list element by opening it as an object and delegating that object's
 * fields to NutritionFactReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader
import com.elnobex.getgo.graphql.fragment.ProductFields.NutritionFact

object NutritionFactItemReader : Function1<ListItemReader, NutritionFact> {
  override fun invoke(reader: ListItemReader): NutritionFact = reader.readObject {
     NutritionFactReader.invoke(it)
 }
}
