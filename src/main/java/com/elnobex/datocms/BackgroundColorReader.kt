/*
 * Parses a card's backgroundColor object into a required __typename and an optional hex string,
 * read by index from BackgroundColor's FIELDS.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.BackgroundColor
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.BackgroundColor.Companion.FIELDS

object BackgroundColorReader : Function1<ResponseReader, BackgroundColor> {
  override fun invoke(reader: ResponseReader): BackgroundColor {
    // Throws NullPointerException when __typename is absent.
    val __typename = reader.readString(FIELDS[0])!!
    val hex = reader.readString(FIELDS[1])
    return BackgroundColor(
      __typename = __typename,
      hex = hex,
    )
  }
}
