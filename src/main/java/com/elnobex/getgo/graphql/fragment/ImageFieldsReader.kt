/*
 * Builds an ImageFields fragment from seven fields read in the index order of
 * ImageFields.responseFields and passes them positionally to the constructor. Only the type name
 * is required; the URLs, the description and the three integer dimensions may be null.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ImageFieldsReader : Function1<ResponseReader, ImageFields> {
  override fun invoke(reader: ResponseReader): ImageFields {
    // Forced non-null: a missing type name throws instead of producing an ImageFields.
    val __typename: String = reader.readString(ImageFields.responseFields[0])!!
    val sourceUrl: String? = reader.readString(ImageFields.responseFields[1])
    val webpUrl: String? = reader.readString(ImageFields.responseFields[2])
    val description: String? = reader.readString(ImageFields.responseFields[3])
    // Size, width and height are read as Int?, so an absent value stays null rather than becoming
    // zero.
    val size: Int? = reader.readInt(ImageFields.responseFields[4])
    val width: Int? = reader.readInt(ImageFields.responseFields[5])
    val height: Int? = reader.readInt(ImageFields.responseFields[6])
    return ImageFields(
          __typename,
          sourceUrl,
          webpUrl,
          description,
          size,
          width,
          height
        )
  }
}
