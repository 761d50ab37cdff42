package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Both fields use !!, so a response without a url throws instead of giving an empty image.
 */
public object ImageReader : Function1<ResponseReader, FetchMobileImageQuery.Image> {
  override fun `invoke`(reader: ResponseReader): FetchMobileImageQuery.Image = FetchMobileImageQuery.Image(
      __typename = reader.`readString`(FetchMobileImageQuery.Image.RESPONSE_FIELDS[0])!!,
      url = reader.`readString`(FetchMobileImageQuery.Image.RESPONSE_FIELDS[1])!!
  )
}
