/*
 * Builds a FetchLoyaltySwitchFlowQuery.BackgroundColor from a response reader, reading each field
 * by its position in RESPONSE_FIELDS.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader

public object LoyaltySwitchFlowBackgroundColorReader : Function1<ResponseReader,
    FetchLoyaltySwitchFlowQuery.BackgroundColor> {
  override
      /**
       * __typename must be present, because the !! throws NullPointerException on null, while
       * value may stay null.
       */
      fun `invoke`(reader: ResponseReader): FetchLoyaltySwitchFlowQuery.BackgroundColor =
      FetchLoyaltySwitchFlowQuery.BackgroundColor(
      __typename = reader.`readString`(FetchLoyaltySwitchFlowQuery.BackgroundColor.RESPONSE_FIELDS[0])!!,
      value = reader.`readString`(FetchLoyaltySwitchFlowQuery.BackgroundColor.RESPONSE_FIELDS[1])
  )
}
