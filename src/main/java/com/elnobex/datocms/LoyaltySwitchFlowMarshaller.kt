/*
 * Writes a list of slides back to a response writer, one object per slide, using each slide's own
 * marshaller.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseWriter

public object LoyaltySwitchFlowMarshaller : Function2<List<FetchLoyaltySwitchFlowQuery.Slide>?,
    ResponseWriter.ListItemWriter, Unit> {
  override
      fun
      `invoke`(listItem: List<FetchLoyaltySwitchFlowQuery.Slide>?,
      listItemWriter: ResponseWriter.ListItemWriter):
      Unit {
    // A null list writes nothing, and slides are written in list order.
    listItem?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
}
