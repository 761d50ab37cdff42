/*
 * Parses an image object by index from Image's FIELDS, and through the nested MobileImage object
 * does the same for FetchMobileImageQuery.Image using that type's RESPONSE_FIELDS.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.Image
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.Image.Companion.FIELDS

object ImageReader : Function1<ResponseReader, Image> {
  override fun invoke(reader: ResponseReader): Image {
    val __typename = reader.readString(FIELDS[0])!!
    // webp is non-optional in FIELDS, so a missing URL throws NullPointerException.
    val webp = reader.readString(FIELDS[1])!!
    return Image(
      __typename = __typename,
      webp = webp,
    )
  }

  public object MobileImage : Function1<ResponseReader, FetchMobileImageQuery.Image> {
    /**
     * Both values are asserted non-null, so a missing __typename or url throws as well.
     */
    override fun `invoke`(reader: ResponseReader): FetchMobileImageQuery.Image = FetchMobileImageQuery.Image(
        __typename = reader.`readString`(FetchMobileImageQuery.Image.RESPONSE_FIELDS[0])!!,
        url = reader.`readString`(FetchMobileImageQuery.Image.RESPONSE_FIELDS[1])!!
    )
  }
}
