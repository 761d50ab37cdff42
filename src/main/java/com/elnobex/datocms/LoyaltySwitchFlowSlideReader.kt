/*
 * Builds one FetchLoyaltySwitchFlowQuery.Slide by reading its required __typename and then its
 * SwitchFlowSlide fragment through SlideSwitchFlowSlideReader.
 */
package com.elnobex.datocms

import com.elnobex.datocms.fragment.SwitchFlowSlide
import com.apollographql.apollo.api.internal.ResponseReader

public object LoyaltySwitchFlowSlideReader : Function1<ResponseReader,
    FetchLoyaltySwitchFlowQuery.Slide> {
  /**
   * The fragment is non-null asserted, so a slide without it throws NullPointerException, which
   * propagates out of the list read and stops the whole slides list.
   */
  override fun `invoke`(reader: ResponseReader): FetchLoyaltySwitchFlowQuery.Slide =
      FetchLoyaltySwitchFlowQuery.Slide(
      __typename = reader.`readString`(FetchLoyaltySwitchFlowQuery.Slide.RESPONSE_FIELDS[0])!!,
      fragments = FetchLoyaltySwitchFlowQuery.Slide.Fragments(
      switchFlowSlide = reader.`readFragment`<SwitchFlowSlide>(FetchLoyaltySwitchFlowQuery.Slide.Fragments.RESPONSE_FIELDS[0]) { reader ->
        SlideSwitchFlowSlideReader.invoke(reader)
      }!!  )
  )
}
