/*
 * Builds a NutritionFactsFields fragment from eight fields read in the index order of
 * NutritionFactsFields.responseFields, then passes them positionally to the constructor. The type
 * name and servingSizeUnits are required and forced non-null; every other value may be null.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

object NutritionFactsFieldsReader : Function1<ResponseReader, NutritionFactsFields> {
  override fun invoke(reader: ResponseReader): NutritionFactsFields {
    val __typename: String = reader.readString(NutritionFactsFields.responseFields[0])!!
    // servingSize is a custom scalar, so the field must be cast to CustomTypeField and the result
    // read as a String.
    val servingSize: String? = reader.readCustomType<String>(NutritionFactsFields.responseFields[1] as ResponseField.CustomTypeField)
    // Unlike servingSize, the units field is mandatory, so a missing value throws
    // NullPointerException.
    val servingSizeUnits: String = reader.readString(NutritionFactsFields.responseFields[2])!!
    val servingSizes: String? = reader.readString(NutritionFactsFields.responseFields[3])
    val quantity: Double? = reader.readDouble(NutritionFactsFields.responseFields[4])
    val servingsPerContainer: Int? = reader.readInt(NutritionFactsFields.responseFields[5])
    val dailyValuesGuidelines: String? = reader.readString(NutritionFactsFields.responseFields[6])
    val leftColumnRows: String? = reader.readString(NutritionFactsFields.responseFields[7])
    // Arguments must follow the constructor's parameter order; servingSize and servingSizes are
    // both String?, so swapping them would still compile.
    return NutritionFactsFields(
          __typename,
          servingSize,
          servingSizeUnits,
          servingSizes,
          quantity,
          servingsPerContainer,
          dailyValuesGuidelines,
          leftColumnRows
        )
  }
}
