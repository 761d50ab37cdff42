/*
 * Builds an Image from a response. Both the type name and the url must be present, otherwise the
 * non-null assertion throws NullPointerException.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader

object FetchGiftCardWalletBannerQueryImageReader : Function1<ResponseReader,
    FetchGiftCardWalletBannerQuery.Image> {
  public override fun invoke(reader: ResponseReader): FetchGiftCardWalletBannerQuery.Image {
    val __typename = reader.readString(FetchGiftCardWalletBannerQuery.Image.RESPONSE_FIELDS[0])!!
    val url = reader.readString(FetchGiftCardWalletBannerQuery.Image.RESPONSE_FIELDS[1])!!
    return FetchGiftCardWalletBannerQuery.Image(__typename = __typename, url = url)
  }
}
