/*
 * Reads one image list element by opening it as an object and handing that object's reader to
 * ImageReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader
import com.elnobex.getgo.graphql.fragment.ProductFields.Image

object ImageItemReader : Function1<ListItemReader, Image> {
  override fun invoke(reader: ListItemReader): Image = reader.readObject {
     ImageReader.invoke(it)
 }
}
