/*
 * Builds an Image from its type name and its ImageFields fragment, read by ImageFieldsReader and
 * wrapped in Image.Fragments; both reads are forced non-null, so a missing one throws.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.ProductFields.Image

object ImageReader : Function1<ResponseReader, Image> {
  override fun invoke(reader: ResponseReader): Image {
    val __typename: String = reader.readString(Image.responseFields[0])!!
    val imageFields = reader.readFragment(Image.Fragments.responseFields[0], ImageFieldsReader)!!
    val fragments: Image.Fragments = Image.Fragments(imageFields)
    return Image(__typename, fragments)
  }
}
