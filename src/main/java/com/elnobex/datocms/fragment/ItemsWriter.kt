/*
 * Turns a nullable list of slide items into list entries through Apollo's list-item writer. Each
 * entry becomes an object whose keys come from SwitchFlowSlide.Item.RESPONSE_FIELDS, with a nested
 * image object keyed by SwitchFlowSlide.Image.RESPONSE_FIELDS. SwitchFlowSlide.marshaller hands
 * this object to writeList for its items field.
 */
package com.elnobex.datocms.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseWriter

/** Writes each slide item as an object entry, or null where the item is missing. */
object ItemsWriter : Function2<List<SwitchFlowSlide.Item?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(
    items: List<SwitchFlowSlide.Item?>?,
    listItemWriter: ResponseWriter.ListItemWriter
  ) {
    // A null list skips the loop, so no entries are written.
    items?.forEach {
      listItemWriter.writeObject(it?.let { item ->
        ResponseFieldMarshaller { writer ->
          writer.writeString(SwitchFlowSlide.Item.RESPONSE_FIELDS[0], item.__typename)
          // A null image writes a null object for that key.
          writer.writeObject(SwitchFlowSlide.Item.RESPONSE_FIELDS[1], item.image?.let { image ->
            ResponseFieldMarshaller { imageWriter ->
              imageWriter.writeString(SwitchFlowSlide.Image.RESPONSE_FIELDS[0], image.__typename)
              imageWriter.writeString(SwitchFlowSlide.Image.RESPONSE_FIELDS[1], image.imageUrl)
            }
          })
          writer.writeString(SwitchFlowSlide.Item.RESPONSE_FIELDS[2], item.title)
          writer.writeString(SwitchFlowSlide.Item.RESPONSE_FIELDS[3], item.description)
        }
      })
    }
  }
}
