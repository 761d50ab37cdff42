/*
 * Writes a nullable image list as objects, wrapping each image in ImageMarshaller; a null list
 * writes nothing, and a null image passes null to writeObject.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter
import com.elnobex.getgo.graphql.fragment.ProductFields.Image

object ImagesWriter : Function2<List<Image?>?, ListItemWriter, Unit> {
  override fun invoke(list: List<Image?>?, listItemWriter: ListItemWriter) {
    list?.forEach { value ->
      listItemWriter.writeObject(value?.let { ImageMarshaller(it) })
    }
  }
}
