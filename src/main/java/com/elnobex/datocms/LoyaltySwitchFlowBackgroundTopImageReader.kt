/*
 * Builds the flow's FetchLoyaltySwitchFlowQuery.BackgroundTopImage from a response reader;
 * LoyaltySwitchFlowReader uses it for the top image field.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader

public object LoyaltySwitchFlowBackgroundTopImageReader : Function1<ResponseReader,
    FetchLoyaltySwitchFlowQuery.BackgroundTopImage> {
  override
      /**
       * Both __typename and url are required, so a null for either fails with NullPointerException
       * at its !! instead of producing an image without a URL.
       */
      fun `invoke`(reader: ResponseReader): FetchLoyaltySwitchFlowQuery.BackgroundTopImage =
      FetchLoyaltySwitchFlowQuery.BackgroundTopImage(
      __typename = reader.`readString`(FetchLoyaltySwitchFlowQuery.BackgroundTopImage.RESPONSE_FIELDS[0])!!,
      url = reader.`readString`(FetchLoyaltySwitchFlowQuery.BackgroundTopImage.RESPONSE_FIELDS[1])!!
  )
}
