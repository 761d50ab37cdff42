package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.Image
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.Image.Companion.FIELDS

/**
 * Builds an Image; both of its fields are required.
 */
object ImageReader : Function1<ResponseReader, Image> {
  override fun invoke(reader: ResponseReader): Image {
    val __typename = reader.readString(FIELDS[0])!!
    // webp is declared non-optional, so a null url fails the whole card read with
    // NullPointerException.
    val webp = reader.readString(FIELDS[1])!!
    return Image(
      __typename = __typename,
      webp = webp,
    )
  }
}
