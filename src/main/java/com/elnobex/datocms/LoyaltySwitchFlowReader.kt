/*
 * Builds the root LoyaltySwitchFlow object of FetchLoyaltySwitchFlowQuery from a response reader.
 * Fields are read strictly by index into LoyaltySwitchFlow.RESPONSE_FIELDS, so the order here must
 * match that array. Nested objects go to their own readers: the top image, background color and
 * text color readers, LoyaltySwitchFlowSlideItemReader for each slide, and
 * LoyaltySwitchFlowConfirmationSlideReader for the confirmation slide.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader

public object LoyaltySwitchFlowReader : Function1<ResponseReader,
    FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow> {
  /**
   * Only __typename and slides are required, and every other field may be null. The slides list
   * and each of its items are non-null asserted, so a missing list or a null entry throws
   * NullPointerException rather than being dropped; an empty list passes through as an empty list.
   */
  override fun `invoke`(reader: ResponseReader): FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow =
      FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow(
      __typename = reader.`readString`(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[0])!!,
      id = reader.`readString`(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[1]),
      backgroundTopImage =
      reader.`readObject`<FetchLoyaltySwitchFlowQuery.BackgroundTopImage>(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[2]) { reader ->
        LoyaltySwitchFlowBackgroundTopImageReader.invoke(reader)
      },
      backgroundColor = reader.`readObject`<FetchLoyaltySwitchFlowQuery.BackgroundColor>(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[3]) { reader ->
        LoyaltySwitchFlowBackgroundColorReader.invoke(reader)
      },
      textColor = reader.`readObject`<FetchLoyaltySwitchFlowQuery.TextColor>(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[4]) { reader ->
        LoyaltySwitchFlowTextColorReader.invoke(reader)
      },
      disclaimer = reader.`readString`(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[5]),
      disclaimerMarkdown = reader.`readString`(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[6]),
      buttonText = reader.`readString`(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[7]),
      slides = reader.`readList`<FetchLoyaltySwitchFlowQuery.Slide>(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[8]) { reader
          ->
          LoyaltySwitchFlowSlideItemReader.invoke(reader)
          }!!.map { it!! },
      confirmationPositiveButtonText = reader.`readString`(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[9]),
      confirmationNegativeButtonText = reader.`readString`(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[10]),
      confirmationSlide =
      reader.`readObject`<FetchLoyaltySwitchFlowQuery.ConfirmationSlide>(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[11]) { reader ->
        LoyaltySwitchFlowConfirmationSlideReader.invoke(reader)
      },
      targetRewardProgram = reader.`readString`(FetchLoyaltySwitchFlowQuery.LoyaltySwitchFlow.RESPONSE_FIELDS[12])
  )
}
