/*
 * Connects list reading to slide reading: each list item is read as an object and handed to
 * LoyaltySwitchFlowSlideReader.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader

public object LoyaltySwitchFlowSlideItemReader : Function1<ResponseReader.ListItemReader,
    FetchLoyaltySwitchFlowQuery.Slide> {
  override
      fun `invoke`(reader: ResponseReader.ListItemReader): FetchLoyaltySwitchFlowQuery.Slide =
      reader.`readObject`<FetchLoyaltySwitchFlowQuery.Slide> { reader ->
    LoyaltySwitchFlowSlideReader.invoke(reader)
  }
}
