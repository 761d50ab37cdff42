/*
 * Declares a GraphQL query with no variables that fetches the mobileImage record and the url of
 * its image. It maps the reply onto nested Data, MobileImage and Image classes.
 * responseFieldMapper hands the top-level object to MobileImageReader. Each marshaller writes its
 * own fields and delegates to its child's marshaller, indexing the RESPONSE_FIELDS array beside
 * it, so any reordering must change both.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller

/**
 * The image shown while a web screen loads; a single record.
 */
class FetchMobileImageQuery : DatoCmsQuery<FetchMobileImageQuery.Data> {
  override fun operationId(): String = OPERATION_ID

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun wrapData(data: Data?): Data? = data

  /**
   * RESPONSE_FIELDS[0] is declared optional, so a reply with mobileImage null yields Data with a
   * null property rather than an error.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
    Data(mobileImage = reader.readObject(Data.RESPONSE_FIELDS[0], MobileImageReader))
  }

  data class Data(
    val mobileImage: MobileImage?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], mobileImage?.marshaller())
    }

    companion object {
      /**
       * The fourth argument, true, marks mobileImage as nullable, which is why Data's property is
       * nullable.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("mobileImage", "mobileImage", null, true, null)
      )
    }
  }

  data class MobileImage(
    val __typename: String,
    val image: Image?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The ?. call means a null image is written as a null object, and Image's marshaller is
      // never called on it.
      writer.writeObject(RESPONSE_FIELDS[1], image?.marshaller())
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("image", "image", null, true, null)
      )
    }
  }

  data class Image(
    val __typename: String,
    val url: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], url)
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("url", "url", null, false, null)
      )
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "44e4c67e8dbbc6f76ce7cefd7757e638d55d3b856246763335a6a881e054798e"

    /**
     * The text is minified once, when the companion initialises, and every queryDocument() call
     * returns that same string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query FetchMobileImage {
        mobileImage {
          __typename
          image {
            __typename
            url
          }
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      // This name matches the operation name inside QUERY_DOCUMENT, FetchMobileImage, not the
      // class name.
      override fun name(): String = "FetchMobileImage"
    }
  }
}
