/*
 * Builds a Circular from a response object by reading its type name, start date and end date in
 * the index order of Circular.responseFields.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.ProductFields.Circular

object CircularReader : Function1<ResponseReader, Circular> {
  override fun invoke(reader: ResponseReader): Circular {
    // All three reads are forced non-null, so any missing value throws NullPointerException
    // instead of yielding a partial Circular.
    val __typename: String = reader.readString(Circular.responseFields[0])!!
    val startDate: String = reader.readString(Circular.responseFields[1])!!
    val endDate: String = reader.readString(Circular.responseFields[2])!!
    return Circular(__typename, startDate, endDate)
  }
}
