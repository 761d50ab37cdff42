/*
 * Builds a NutritionFact from its type name and the NutritionFactsFields fragment read by
 * NutritionFactsFieldsReader, wrapping the fragment in NutritionFact.Fragments as the constructor
 * expects.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.ProductFields.NutritionFact

object NutritionFactReader : Function1<ResponseReader, NutritionFact> {
  override fun invoke(reader: ResponseReader): NutritionFact {
    val __typename: String = reader.readString(NutritionFact.responseFields[0])!!
    // Forced non-null: if the fragment is absent this throws rather than returning a NutritionFact
    // without fields.
    val nutritionFactsFields = reader.readFragment(NutritionFact.Fragments.responseFields[0], NutritionFactsFieldsReader)!!
    val fragments: NutritionFact.Fragments = NutritionFact.Fragments(nutritionFactsFields)
    return NutritionFact(__typename, fragments)
  }
}
