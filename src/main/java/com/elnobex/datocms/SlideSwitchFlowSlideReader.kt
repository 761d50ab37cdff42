/*
 * Wraps SwitchFlowSlide's reader as a named Function1 for slide fragments, in the same form as the
 * confirmation-slide wrapper.
 */
package com.elnobex.datocms

import com.elnobex.datocms.fragment.SwitchFlowSlide
import com.apollographql.apollo.api.internal.ResponseReader

public object SlideSwitchFlowSlideReader : Function1<ResponseReader,
    SwitchFlowSlide> {
  override fun `invoke`(reader: ResponseReader): SwitchFlowSlide = SwitchFlowSlide.invoke(reader)
}
