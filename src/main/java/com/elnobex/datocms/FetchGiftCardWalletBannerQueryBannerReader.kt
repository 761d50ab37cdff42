/*
 * Builds a GiftCardWalletBanner from a response, and only the type name is required. The id,
 * title, active flag and image may be null. The nested image is read by passing its sub-reader to
 * FetchGiftCardWalletBannerQueryImageReader.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

object FetchGiftCardWalletBannerQueryBannerReader : Function1<ResponseReader,
    FetchGiftCardWalletBannerQuery.GiftCardWalletBanner> {
  public override fun invoke(reader: ResponseReader): FetchGiftCardWalletBannerQuery.GiftCardWalletBanner {
    // Indexes 0 to 4 here must match the order of the RESPONSE_FIELDS entries.
    val fields = FetchGiftCardWalletBannerQuery.GiftCardWalletBanner.RESPONSE_FIELDS
    val __typename = reader.readString(fields[0])!!
    val id = reader.readString(fields[1])
    val title = reader.readString(fields[2])
    // The active flag is a custom scalar, so its field is cast to CustomTypeField and decoded to
    // Boolean.
    val active = reader.readCustomType<Boolean>(fields[3] as ResponseField.CustomTypeField)
    // The lambda's reader shadows the outer one and reads the nested object. The image stays null
    // when the field is null.
    val image = reader.readObject<FetchGiftCardWalletBannerQuery.Image>(fields[4]) {
        reader ->
      FetchGiftCardWalletBannerQueryImageReader.invoke(reader)
    }
    return FetchGiftCardWalletBannerQuery.GiftCardWalletBanner(__typename = __typename, id = id,
        title = title, active = active, image = image)
  }
}
