/*
 * Builds a Restriction from a required type name and a required restriction type, read in the
 * index order of Restriction.responseFields. The type string is forced non-null before it is
 * matched, so an absent type throws while a present but unrecognized one does not.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.ProductFields.Restriction
import com.elnobex.getgo.graphql.type.RestrictionType

object RestrictionReader : Function1<ResponseReader, Restriction> {
  override fun invoke(reader: ResponseReader): Restriction {
    val __typename: String = reader.readString(Restriction.responseFields[0])!!
    // Raw values without a matching constant map to UNKNOWN__
    val type: RestrictionType = reader.readString(Restriction.responseFields[1])!!.let { value ->
        RestrictionType.values().find { it.rawValue == value } ?: RestrictionType.UNKNOWN__ }
    return Restriction(
          __typename,
          type
        )
  }
}
