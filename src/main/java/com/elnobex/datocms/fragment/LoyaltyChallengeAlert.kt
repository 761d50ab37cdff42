/*
 * Maps a loyalty challenge alert fragment to and from Apollo responses. fromReader builds the data
 * class by reading fields in RESPONSE_FIELDS order. marshaller writes the same fields back by the
 * same indices. The nested Image reads one server field, url, twice under two aliases, so a single
 * image yields both a webp and a jpg address.
 */
package com.elnobex.datocms.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class LoyaltyChallengeAlert(
  val __typename: String,
  val uniqueName: String?,
  val title: String?,
  val description: String?,
  val buttonText: String?,
  val image: Image?
) {
  /**
   * Writes the five scalars, then the image, each keyed by its RESPONSE_FIELDS slot, so a field's
   * index here must match its index in fromReader.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], uniqueName)
    writer.writeString(RESPONSE_FIELDS[2], title)
    writer.writeString(RESPONSE_FIELDS[3], description)
    writer.writeString(RESPONSE_FIELDS[4], buttonText)
    // A null image writes null. Otherwise a nested marshaller writes __typename, webp and jpg at
    // Image.RESPONSE_FIELDS indices 0 to 2.
    writer.writeObject(RESPONSE_FIELDS[5], image?.let {
      ResponseFieldMarshaller { imageWriter ->
        imageWriter.writeString(Image.RESPONSE_FIELDS[0], it.__typename)
        imageWriter.writeString(Image.RESPONSE_FIELDS[1], it.webp)
        imageWriter.writeString(Image.RESPONSE_FIELDS[2], it.jpg)
      }
    })
  }

  /**
   * webp and jpg are both aliases of the url field, told apart only by the imgixParams argument
   * sent with each.
   */
  data class Image(
    val __typename: String,
    val webp: String,
    val jpg: String
  ) {
    companion object {
      /**
       * The two parameter maps differ only in fm, so each alias asks for the same image in a
       * different format.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = run {
        val imgixParams = mapOf("fm" to "webp", "q" to "70", "fit" to "max", "w" to "512")
        val imgixParams1 = mapOf("fm" to "jpg", "q" to "70", "fit" to "max", "w" to "512")

        arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("webp", "url", mapOf("imgixParams" to imgixParams), false, null),
          ResponseField.forString("jpg", "url", mapOf("imgixParams" to imgixParams1), false, null)
        )
      }
    }
  }

  companion object {
    /**
     * Only __typename is declared non-optional. Indices 1 to 5 line up with the constructor order
     * used by fromReader and marshaller.
     */
    val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("uniqueName", "uniqueName", null, true, null),
      ResponseField.forString("title", "title", null, true, null),
      ResponseField.forString("description", "description", null, true, null),
      ResponseField.forString("buttonText", "buttonText", null, true, null),
      ResponseField.forObject("image", "image", null, true, null)
    )

    /**
     * Lets callers write LoyaltyChallengeAlert(reader) as a shorthand for fromReader.
     */
    operator fun invoke(reader: ResponseReader): LoyaltyChallengeAlert = fromReader(reader)

    /**
     * The !! on __typename, and on the image's three strings when an image is present, throws
     * NullPointerException if the response lacks them. Other missing fields just become null.
     */
    fun fromReader(reader: ResponseReader) : LoyaltyChallengeAlert {
      return LoyaltyChallengeAlert(
        __typename = reader.readString(LoyaltyChallengeAlert.RESPONSE_FIELDS[0])!!,
        uniqueName = reader.readString(RESPONSE_FIELDS[1]),
        title = reader.readString(RESPONSE_FIELDS[2]),
        description = reader.readString(RESPONSE_FIELDS[3]),
        buttonText = reader.readString(RESPONSE_FIELDS[4]),
        image = reader.readObject(RESPONSE_FIELDS[5]) { imageReader ->
          LoyaltyChallengeAlert.Image(
            __typename = imageReader.readString(LoyaltyChallengeAlert.Image.RESPONSE_FIELDS[0])!!,
            webp = imageReader.readString(LoyaltyChallengeAlert.Image.RESPONSE_FIELDS[1])!!,
            jpg = imageReader.readString(LoyaltyChallengeAlert.Image.RESPONSE_FIELDS[2])!!
          )
        }
      )
    }
  }
}
