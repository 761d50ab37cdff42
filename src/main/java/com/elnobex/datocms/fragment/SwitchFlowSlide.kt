/*
 * Maps a switch-flow slide fragment between Apollo responses and nested Kotlin data classes: a
 * logo, a nullable list of nullable items, and an image inside each item. Every class keeps its
 * own RESPONSE_FIELDS array, and each reader and writer addresses those fields by index, so the
 * array order and the index use must stay in step. fromReader walks the response top-down into
 * these classes. marshaller writes them back, and the items list goes to ItemsWriter.
 */
package com.elnobex.datocms.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class SwitchFlowSlide(
  val __typename: String,
  val logoImage: LogoImage?,
  val title: String?,
  val items: List<SwitchFlowSlide.Item?>?,
  val bottomText: String?
) {
  /**
   * Writes fields in RESPONSE_FIELDS order. A null logoImage writes null, and otherwise a nested
   * marshaller writes its two strings.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeObject(RESPONSE_FIELDS[1], logoImage?.let { logo ->
      ResponseFieldMarshaller.invoke { logoWriter ->
        logoWriter.writeString(LogoImage.RESPONSE_FIELDS[0], logo.__typename)
        logoWriter.writeString(LogoImage.RESPONSE_FIELDS[1], logo.logoImageUrl)
      }
    })
    writer.writeString(RESPONSE_FIELDS[2], title)
    // ItemsWriter writes each list entry, including null entries, as an object.
    writer.writeList(RESPONSE_FIELDS[3], items, ItemsWriter)
    writer.writeString(RESPONSE_FIELDS[4], bottomText)
  }

  /**
   * logoImageUrl is the server's url field, aliased and requested with the imgixParams in
   * LogoImage.RESPONSE_FIELDS.
   */
  data class LogoImage(
    val __typename: String,
    val logoImageUrl: String
  ) {
    companion object {
      /**
       * These fields pass emptyMap and emptyList where the other arrays pass null for arguments
       * and conditions.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = run {
        val imgixParams =
          mapOf("imgixParams" to mapOf("fm" to "webp", "q" to "70", "fit" to "fill", "w" to "512"))

        arrayOf(
          ResponseField.forString(
            "__typename",
            "__typename",
            emptyMap(),
            false,
            emptyList()
          ),
          ResponseField.forString(
            "logoImageUrl",
            "url",
            imgixParams,
            false,
            emptyList()
          )
        )
      }
    }
  }

  /**
   * Image has the same shape as LogoImage. Its url alias sends a different w value in imgixParams.
   */
  data class Image(
    val __typename: String,
    val imageUrl: String
  ) {
    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = run {
        val imgixParams =
          mapOf("imgixParams" to mapOf("fm" to "webp", "q" to "70", "fit" to "fill", "w" to "128"))

        arrayOf(
          ResponseField.forString(
            "__typename",
            "__typename",
            emptyMap(),
            false,
            emptyList()
          ),
          ResponseField.forString(
            "imageUrl",
            "url",
            imgixParams,
            false,
            emptyList()
          )
        )
      }
    }
  }

  /**
   * An entry of the items list. Only __typename is required, and image, title and description may
   * each be null.
   */
  data class Item(
    val __typename: String,
    val image: SwitchFlowSlide.Image?,
    val title: String?,
    val description: String?
  ) {
    companion object {
      /**
       * Index order here is what ItemsWriter and the item reader in fromReader both rely on.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("image", "image", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("description", "description", null, true, null)
      )
    }
  }

  companion object {
    /**
     * Index 3 is a list field, so it is read with readList and written with writeList rather than
     * as an object.
     */
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("logoImage", "logoImage", null, true, null),
      ResponseField.forString("title", "title", null, true, null),
      ResponseField.forList("items", "items", null, true, null),
      ResponseField.forString("bottomText", "bottomText", null, true, null)
    )

    /**
     * Allows SwitchFlowSlide(reader) as shorthand for fromReader.
     */
    operator fun invoke(reader: ResponseReader): SwitchFlowSlide = fromReader(reader)

    /**
     * Any !! below throws NullPointerException when a required string is absent. This covers a
     * present logo or item image without its url, and an item without __typename.
     */
    fun fromReader(reader: ResponseReader): SwitchFlowSlide {
      return SwitchFlowSlide(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        logoImage = reader.readObject(RESPONSE_FIELDS[1]) { logoImageReader ->
          LogoImage(
            __typename = logoImageReader.readString(LogoImage.RESPONSE_FIELDS[0])!!,
            logoImageUrl = logoImageReader.readString(LogoImage.RESPONSE_FIELDS[1])!!
          )
        },
        title = reader.readString(RESPONSE_FIELDS[2]),
        items = reader.readList(RESPONSE_FIELDS[3]) { listItemReader ->
          listItemReader.readObject { itemReader ->
            SwitchFlowSlide.Item(
              __typename = itemReader.readString(SwitchFlowSlide.Item.RESPONSE_FIELDS[0])!!,
              image = itemReader.readObject(
                SwitchFlowSlide.Item.RESPONSE_FIELDS[1]
              ) { imageReader ->
                SwitchFlowSlide.Image(
                  __typename = imageReader.readString(SwitchFlowSlide.Image.RESPONSE_FIELDS[0])!!,
                  imageUrl = imageReader.readString(SwitchFlowSlide.Image.RESPONSE_FIELDS[1])!!
                )
              },
              title = itemReader.readString(SwitchFlowSlide.Item.RESPONSE_FIELDS[2]),
              description = itemReader.readString(SwitchFlowSlide.Item.RESPONSE_FIELDS[3])
            )
          }
        },
        bottomText = reader.readString(RESPONSE_FIELDS[4])
      )
    }
  }
}
