/*
 * Builds FetchMobileImageQuery.MobileImage by reading its __typename and handing the nested image
 * object to ImageReader.MobileImage.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader

public object MobileImageReader : Function1<ResponseReader, FetchMobileImageQuery.MobileImage> {
  /**
   * __typename must be non-null, but the image result is not asserted, so image may be null.
   */
  override fun `invoke`(reader: ResponseReader): FetchMobileImageQuery.MobileImage = FetchMobileImageQuery.MobileImage(
      __typename = reader.`readString`(FetchMobileImageQuery.MobileImage.RESPONSE_FIELDS[0])!!,
      image = reader.`readObject`<FetchMobileImageQuery.Image>(FetchMobileImageQuery.MobileImage.RESPONSE_FIELDS[1]) { reader ->
        ImageReader.MobileImage.invoke(reader)
      }
  )
}
