/*
 * Wraps SwitchFlowSlide's own reader as a named Function1 so the confirmation-slide reader can
 * hand it to readFragment.
 */
package com.elnobex.datocms

import com.elnobex.datocms.fragment.SwitchFlowSlide
import com.apollographql.apollo.api.internal.ResponseReader

public object ConfirmationSlideSwitchFlowSlideReader : Function1<ResponseReader,
    SwitchFlowSlide> {
  override fun `invoke`(reader: ResponseReader): SwitchFlowSlide =
      SwitchFlowSlide.invoke(reader)
}
