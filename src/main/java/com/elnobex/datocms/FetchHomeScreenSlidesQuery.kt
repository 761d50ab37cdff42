/*
 * Describes one GraphQL query for home screen slides to the Apollo runtime: the query text, its
 * fixed operation id and name, and how the JSON answer maps to typed objects. The query takes no
 * variables, so every instance sends the same request. Parsing starts at responseFieldMapper.
 * DataParser reads the list through SlideListItemReader, each slide through SlideReader and its
 * image through ImageReader, and the marshallers walk the same path back out. Readers and
 * marshallers find fields by index in the FIELDS arrays, so each array's order, the reader code
 * and the selection set in QUERY_DOCUMENT must stay in step.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.datocms.type.CustomType
import okio.ByteString

class FetchHomeScreenSlidesQuery : DatoCmsQuery<FetchHomeScreenSlidesQuery.Data> {
  override fun operationId(): String = OPERATION_ID

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * QUERY_DOCUMENT declares no variables, so the empty set is returned and the request body
   * carries none.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  /**
   * Returned as is, with no wrapping around the parsed Data.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Both flags go straight to the Apollo composer, which uses them to decide whether the body
   * holds QUERY_DOCUMENT, OPERATION_ID, or both.
   */
  override fun composeRequestBody(
    shouldAutoPersist: Boolean,
    includeQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, shouldAutoPersist, includeQueryDocument, scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    // A new DataParser is built on each call; it holds no fields.
    return DataParser()
  }

  data class Data(
    val allGetgoHomeScreenSlides: List<AllGetgoHomeScreenSlide>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      // Each slide is written through that slide's own marshaller, so the output keeps the list
      // order.
      return ResponseFieldMarshaller { writer ->
        writer.writeList(FIELDS[0], allGetgoHomeScreenSlides) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())
          }
        }
      }
    }

    companion object {
      /**
       * A single non-optional entry, so FIELDS[0] is the only index that Data's reader and
       * marshaller use.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList(
          "allGetgoHomeScreenSlides",
          "allGetgoHomeScreenSlides",
          emptyMap(),
          false,
          emptyList()
        ))
    }
  }

  /**
   * Every field except __typename is nullable, matching the optional flag on its FIELDS entry; the
   * four hide flags arrive as the BOOLEANTYPE custom scalar.
   */
  data class AllGetgoHomeScreenSlide(
    val __typename: String,
    val slideId: String?,
    val image: Image?,
    val buttonText: String?,
    val buttonDeepLink: String?,
    val hideIfLoggedIn: Boolean?,
    val hideIfHasPerksMembership: Boolean?,
    val hideIfNotLoggedIn: Boolean?,
    val hideIfDoesNotHavePerksMembership: Boolean?
  ) {
    // Writes this slide back in the same field order as FIELDS.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this@AllGetgoHomeScreenSlide.__typename)
      writer.writeString(FIELDS[1], this@AllGetgoHomeScreenSlide.slideId)
      writer.writeObject(FIELDS[2], this@AllGetgoHomeScreenSlide.image?.marshaller())
      writer.writeString(FIELDS[3], this@AllGetgoHomeScreenSlide.buttonText)
      writer.writeString(FIELDS[4], this@AllGetgoHomeScreenSlide.buttonDeepLink)
      // The cast holds because entries 5 to 8 are built with forCustomType; building one with
      // another factory would throw ClassCastException here and in SlideReader.
      writer.writeCustom(FIELDS[5] as ResponseField.CustomTypeField, this@AllGetgoHomeScreenSlide.hideIfLoggedIn)
      writer.writeCustom(FIELDS[6] as ResponseField.CustomTypeField,
          this@AllGetgoHomeScreenSlide.hideIfHasPerksMembership)
      writer.writeCustom(FIELDS[7] as ResponseField.CustomTypeField, this@AllGetgoHomeScreenSlide.hideIfNotLoggedIn)
      writer.writeCustom(FIELDS[8] as ResponseField.CustomTypeField,
          this@AllGetgoHomeScreenSlide.hideIfDoesNotHavePerksMembership)
    }

    companion object {
      /**
       * Positions matter: index 2 is image and 5 to 8 are the hide flags, so inserting an entry
       * shifts every later index used by marshaller and SlideReader.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename",
          "__typename",
          null,
          false,
          null
        ),
        ResponseField.forString(
          "slideId",
          "slideId",
          null,
          true,
          null
        ),
        ResponseField.forObject(
          "image",
          "image",
          null,
          true,
          null
        ),
        ResponseField.forString(
          "buttonText",
          "buttonText",
          null,
          true,
          null
        ),
        ResponseField.forString(
          "buttonDeepLink",
          "buttonDeepLink",
          null,
          true,
          null
        ),
        ResponseField.forCustomType(
          "hideIfLoggedIn",
          "hideIfLoggedIn",
          null,
          true,
          CustomType.BOOLEANTYPE,
          null
        ),
        ResponseField.forCustomType(
          "hideIfHasPerksMembership",
          "hideIfHasPerksMembership",
          null,
          true,
          CustomType.BOOLEANTYPE,
          null
        ),
        ResponseField.forCustomType(
          "hideIfNotLoggedIn",
          "hideIfNotLoggedIn",
          null,
          true,
          CustomType.BOOLEANTYPE,
          null
        ),
        ResponseField.forCustomType(
          "hideIfDoesNotHavePerksMembership",
          "hideIfDoesNotHavePerksMembership",
          null,
          true,
          CustomType.BOOLEANTYPE,
          null
        )
      )
    }
  }

  data class Image(
    val __typename: String,
    val webp: String
  ) {
    /**
     * Fields go out under their response names, so the URL is written under the key webp, not url.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this@Image.__typename)
      writer.writeString(FIELDS[1], this@Image.webp)
    }

    companion object {
      /**
       * Each entry gives the response name first and the server field name second; for webp they
       * differ because QUERY_DOCUMENT aliases url as webp, and the arguments map repeats the ones
       * in the document.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename",
          "__typename",
          null,
          false,
          null
        ),
        // WebP variant of the image url, resized through imgix parameters.
        ResponseField.forString(
          "webp",
          "url",
          mapOf<String, Any>(
            "imgixParams" to mapOf<String, Any>(
              "fm" to "webp",
              "q" to "60",
              "fit" to "max",
              "w" to "1080"
            )
          ),
          false,
          null
        )
      )
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "5ed831584fba748634e223d2acd5656d63fe53ba3f0e4560d81339e06ed58580"

    /**
     * trimIndent strips the shared indentation, then the minifier collapses whitespace, once when
     * the companion is initialised; the result is what queryDocument() returns.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query FetchHomeScreenSlides {
        allGetgoHomeScreenSlides {
          __typename
          slideId
          image {
            __typename
            webp: url(imgixParams: {fm: webp, q: 60, fit: max, w: 1080})
          }
          buttonText
          buttonDeepLink
          hideIfLoggedIn
          hideIfHasPerksMembership
          hideIfNotLoggedIn
          hideIfDoesNotHavePerksMembership
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      // Must match the operation name written in QUERY_DOCUMENT.
      override fun name(): String = "FetchHomeScreenSlides"
    }
  }

  // The slide list and each of its items are required; a missing one fails the parse.
  class DataParser : ResponseFieldMapper<Data> {
    override fun map(reader: ResponseReader): Data {
      // readList hands every element to SlideListItemReader; mapping with !! turns the list of
      // nullable slides into the non-null list that Data expects.
      val slides = reader.readList(Data.FIELDS[0], SlideListItemReader())!!
      return Data(
        allGetgoHomeScreenSlides = slides.map { it!! }
      )
    }
  }

  class SlideListItemReader : (ResponseReader.ListItemReader) -> AllGetgoHomeScreenSlide {
    /**
     * Turns a list element into an object read, so a new SlideReader parses each element.
     */
    override fun invoke(reader: ResponseReader.ListItemReader): AllGetgoHomeScreenSlide =
        reader.readObject(SlideReader())
  }

  class SlideReader : (ResponseReader)-> AllGetgoHomeScreenSlide {
    override fun invoke(reader: ResponseReader): AllGetgoHomeScreenSlide {
      val template= AllGetgoHomeScreenSlide.FIELDS
      // The Boolean type argument must be what the adapter registered for CustomType.BOOLEANTYPE
      // produces; an absent flag stays null.
      return AllGetgoHomeScreenSlide(
        __typename = reader.readString(template[0])!!,
        slideId = reader.readString(template[1]),
        image = reader.readObject(template[2], ImageReader()),
        buttonText = reader.readString(template[3]),
        buttonDeepLink = reader.readString(template[4]),
        hideIfLoggedIn = reader.readCustomType<Boolean>(template[5] as ResponseField.CustomTypeField),
        hideIfHasPerksMembership = reader.readCustomType<Boolean>(template[6] as ResponseField.CustomTypeField),
        hideIfNotLoggedIn = reader.readCustomType<Boolean>(template[7] as ResponseField.CustomTypeField),
        hideIfDoesNotHavePerksMembership =
            reader.readCustomType<Boolean>(template[8] as ResponseField.CustomTypeField)
      )
    }
  }

  class ImageReader : (ResponseReader)-> Image {
    override fun invoke(reader: ResponseReader): Image {
      val template= Image.FIELDS
      // Both image fields are non-optional; a null url makes !! throw NullPointerException and
      // aborts the whole parse.
      return Image(
        __typename = reader.readString(template[0])!!,
        webp = reader.readString(template[1])!!
      )
    }
  }
}
