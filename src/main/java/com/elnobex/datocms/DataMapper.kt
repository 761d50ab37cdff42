/*
 * Maps the top-level response into Data by reading the allLoyaltyActivationCards list, one card
 * per element.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.Data
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.Data.Companion.FIELDS

class DataMapper : ResponseFieldMapper<Data> {
  override fun map(responseReader: ResponseReader): Data {
    // The list and each element are forced non-null, so a null list or a null card throws instead
    // of being dropped.
    val data = responseReader.readList(
            FIELDS[0],
            AllLoyaltyActivationCardListItemReader,
    )!!.map { it!! }
    return Data(
      allLoyaltyActivationCards = data,
    )
  }
}
