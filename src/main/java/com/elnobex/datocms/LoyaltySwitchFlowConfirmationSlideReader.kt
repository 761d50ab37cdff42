/*
 * Builds the flow's ConfirmationSlide by reading its __typename and then passing the
 * SwitchFlowSlide fragment to ConfirmationSlideSwitchFlowSlideReader.
 */
package com.elnobex.datocms

import com.elnobex.datocms.fragment.SwitchFlowSlide
import com.apollographql.apollo.api.internal.ResponseReader

public object LoyaltySwitchFlowConfirmationSlideReader : Function1<ResponseReader,
    FetchLoyaltySwitchFlowQuery.ConfirmationSlide> {
  override
      /**
       * The fragment read is non-null asserted, so a confirmation slide whose response lacks the
       * SwitchFlowSlide fragment throws here instead of yielding an empty Fragments; the lambda's
       * reader shadows the outer one and is the fragment's reader.
       */
      fun `invoke`(reader: ResponseReader): FetchLoyaltySwitchFlowQuery.ConfirmationSlide =
      FetchLoyaltySwitchFlowQuery.ConfirmationSlide(
      __typename = reader.`readString`(FetchLoyaltySwitchFlowQuery.ConfirmationSlide.RESPONSE_FIELDS[0])!!,
      fragments = FetchLoyaltySwitchFlowQuery.ConfirmationSlide.Fragments(
      switchFlowSlide = reader.`readFragment`<SwitchFlowSlide>(FetchLoyaltySwitchFlowQuery.ConfirmationSlide.Fragments.RESPONSE_FIELDS[0]) { reader ->
        ConfirmationSlideSwitchFlowSlideReader.invoke(reader)
      }!!  )
  )
}
