/*
 * Builds a FetchLoyaltySwitchFlowQuery.TextColor from a response reader in the same way as the
 * background color reader.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader

public object LoyaltySwitchFlowTextColorReader : Function1<ResponseReader,
    FetchLoyaltySwitchFlowQuery.TextColor> {
  override
      /**
       * __typename is required through !!, while value may be null.
       */
      fun `invoke`(reader: ResponseReader): FetchLoyaltySwitchFlowQuery.TextColor =
      FetchLoyaltySwitchFlowQuery.TextColor(
      __typename = reader.`readString`(FetchLoyaltySwitchFlowQuery.TextColor.RESPONSE_FIELDS[0])!!,
      value = reader.`readString`(FetchLoyaltySwitchFlowQuery.TextColor.RESPONSE_FIELDS[1])
  )
}
