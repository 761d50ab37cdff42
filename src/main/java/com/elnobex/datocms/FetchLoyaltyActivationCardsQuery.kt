/*
 * Describes the query that fetches all loyalty activation cards: its minified text, its name and
 * fixed operation id, an empty variable set, and the model classes that hold the result.
 * responseFieldMapper supplies a DataMapper, which walks the response through the reader objects
 * into Data, AllLoyaltyActivationCard, Image and BackgroundColor. Each model's marshaller writes
 * the same fields back in the same index order. Each model's FIELDS array, its reader, its
 * marshaller and the selection set in QUERY_DOCUMENT describe the same fields, so they must be
 * changed together.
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
import com.elnobex.datocms.type.CustomType
import okio.ByteString

class FetchLoyaltyActivationCardsQuery : DatoCmsQuery<FetchLoyaltyActivationCardsQuery.Data> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the parsed data unchanged; nothing is wrapped between the mapper's result and the
   * caller.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The query document declares no variables, so the shared empty instance is returned.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  /**
   * Delegates to OperationRequestBodyComposer, passing this operation along with the flags and
   * scalar adapters unchanged.
   */
  override fun composeRequestBody(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters,
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  /**
   * DataMapper keeps no fields, so each call gets an independent mapper.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The card list is non-null here, matching the non-optional list field in FIELDS.
   */
  data class Data(
    val allLoyaltyActivationCards: List<AllLoyaltyActivationCard>,
  ) : Operation.Data {
    /**
     * Writes the card list back under FIELDS[0], marshalling each card as a nested object; the
     * inner value shadows the list parameter.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(
              FIELDS[0],
              this@Data.allLoyaltyActivationCards,
      ) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
    }

    companion object {
      /**
       * forList takes the response name, field name, arguments, optional flag and conditions;
       * optional is false, and DataMapper enforces that with its non-null assertions.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList(
          "allLoyaltyActivationCards",
          "allLoyaltyActivationCards", null, false, null),
      )
    }
  }

  /**
   * One card as selected in QUERY_DOCUMENT; each field except __typename is nullable, matching the
   * optional flags in FIELDS.
   */
  data class AllLoyaltyActivationCard(
    val __typename: String,
    val startDate: String?,
    val image: Image?,
    val heading: String?,
    val description: String?,
    val primaryButtonVisible: Boolean?,
    val primaryButtonIsActivateButton: Boolean?,
    val primaryButtonText: String?,
    val primaryButtonLink: String?,
    val primaryButtonTargetHeader: String?,
    val secondaryButtonVisible: Boolean?,
    val secondaryButtonText: String?,
    val secondaryButtonLink: String?,
    val secondaryButtonTargetHeader: String?,
    val backgroundColor: BackgroundColor?,
    val showIfBase: Boolean?,
    val showIfPro: Boolean?,
    val showWhenActivatedIs: Boolean?,
    val showWhenJustActivatedIs: Boolean?,
    val showIfWeb: Boolean?,
    val showIfAndroid: Boolean?,
    val showIfIos: Boolean?,
  ) {
    /**
     * Writes fields in the same index order the reader uses; image and backgroundColor pass a null
     * marshaller when absent.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      // Custom scalars go through writeCustom with the same CustomTypeField cast as the reader, so
      // the entry at each such index must come from forCustomType.
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, startDate)
      writer.writeObject(FIELDS[2], image?.marshaller())
      writer.writeString(FIELDS[3], heading)
      writer.writeString(FIELDS[4], description)
      writer.writeCustom(FIELDS[5] as ResponseField.CustomTypeField, primaryButtonVisible)
      writer.writeCustom(FIELDS[6] as ResponseField.CustomTypeField, primaryButtonIsActivateButton)
      writer.writeString(FIELDS[7], primaryButtonText)
      writer.writeString(FIELDS[8], primaryButtonLink)
      writer.writeString(FIELDS[9], primaryButtonTargetHeader)
      writer.writeCustom(FIELDS[10] as ResponseField.CustomTypeField, secondaryButtonVisible)
      writer.writeString(FIELDS[11], secondaryButtonText)
      writer.writeString(FIELDS[12], secondaryButtonLink)
      writer.writeString(FIELDS[13], secondaryButtonTargetHeader)
      writer.writeObject(FIELDS[14], backgroundColor?.marshaller())
      writer.writeCustom(FIELDS[15] as ResponseField.CustomTypeField, showIfBase)
      writer.writeCustom(FIELDS[16] as ResponseField.CustomTypeField, showIfPro)
      writer.writeCustom(FIELDS[17] as ResponseField.CustomTypeField, showWhenActivatedIs)
      writer.writeCustom(FIELDS[18] as ResponseField.CustomTypeField, showWhenJustActivatedIs)
      writer.writeCustom(FIELDS[19] as ResponseField.CustomTypeField, showIfWeb)
      writer.writeCustom(FIELDS[20] as ResponseField.CustomTypeField, showIfAndroid)
      writer.writeCustom(FIELDS[21] as ResponseField.CustomTypeField, showIfIos)
    }

    companion object {
      /**
       * Entry order defines the indices used by AllLoyaltyActivationCardReader and the marshaller;
       * for example, index 14 is backgroundColor, read with BackgroundColorReader and written with
       * its own marshaller.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType(
          "startDate", "startDate",
          null, true, CustomType.DATETIME, null),
        ResponseField.forObject("image", "image", null, true, null),
        ResponseField.forString("heading", "heading", null, true, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forCustomType(
          "primaryButtonVisible",
          "primaryButtonVisible", null, true, CustomType.BOOLEANTYPE, null),
        ResponseField.forCustomType("primaryButtonIsActivateButton",
          "primaryButtonIsActivateButton", null, true, CustomType.BOOLEANTYPE, null),
        ResponseField.forString("primaryButtonText", "primaryButtonText", null, true,
          null),
        ResponseField.forString("primaryButtonLink", "primaryButtonLink", null, true,
          null),
        ResponseField.forString("primaryButtonTargetHeader",
          "primaryButtonTargetHeader", null, true, null),
        ResponseField.forCustomType("secondaryButtonVisible", "secondaryButtonVisible",
          null, true, CustomType.BOOLEANTYPE, null),
        ResponseField.forString("secondaryButtonText", "secondaryButtonText", null, true,
          null),
        ResponseField.forString("secondaryButtonLink", "secondaryButtonLink", null, true,
          null),
        ResponseField.forString("secondaryButtonTargetHeader", "secondaryButtonTargetHeader",
          null, true, null),
        ResponseField.forObject("backgroundColor", "backgroundColor", null, true,
          null),
        ResponseField.forCustomType("showIfBase", "showIfBase", null, true, CustomType.BOOLEANTYPE, null),
        ResponseField.forCustomType("showIfPro", "showIfPro", null, true, CustomType.BOOLEANTYPE, null),
        ResponseField.forCustomType("showWhenActivatedIs", "showWhenActivatedIs", null, true,
          CustomType.BOOLEANTYPE, null),
        ResponseField.forCustomType("showWhenJustActivatedIs", "showWhenJustActivatedIs",
          null, true, CustomType.BOOLEANTYPE, null),
        ResponseField.forCustomType("showIfWeb", "showIfWeb", null, true, CustomType.BOOLEANTYPE, null),
        ResponseField.forCustomType("showIfAndroid", "showIfAndroid", null, true,
          CustomType.BOOLEANTYPE, null),
        ResponseField.forCustomType("showIfIos", "showIfIos", null, true, CustomType.BOOLEANTYPE, null),
      )
    }
  }

  /**
   * Card image; webp is non-null because its field is declared non-optional, and ImageReader
   * asserts it.
   */
  data class Image(
    val __typename: String,
    /**
     * WebP image URL
     */
    val webp: String,
  ) {
    /**
     * Both values are non-null, so each image written out carries a webp URL.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], webp)
    }

    companion object {
      /**
       * Response name webp differs from field name url because the query aliases url called with
       * imgixParams fm webp and w 512, so the value arrives under webp.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("webp", "url", mapOf<String, Any?>(
          "imgixParams" to mapOf<String, Any?>(
            "fm" to "webp",
            "w" to "512")), false, null),
      )
    }
  }

  /**
   * Background color with a nullable hex string; only __typename is required.
   */
  data class BackgroundColor(
    val __typename: String,
    val hex: String?,
  ) {
    /**
     * Writes __typename and hex in FIELDS order; a null hex is written as null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], hex)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("hex", "hex", null, true, null),
      )
    }
  }

  companion object {
    /**
     * Same name as the query declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name() = "FetchLoyaltyActivationCards"
    }

    /**
     * Minified once when the companion initializes; the selection set and the webp alias must line
     * up with the FIELDS arrays of the model classes.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query FetchLoyaltyActivationCards {
        allLoyaltyActivationCards {
          __typename
          startDate
          image {
            __typename
            webp: url(imgixParams: {fm: webp, w: 512})
          }
          heading
          description
          primaryButtonVisible
          primaryButtonIsActivateButton
          primaryButtonText
          primaryButtonLink
          primaryButtonTargetHeader
          secondaryButtonVisible
          secondaryButtonText
          secondaryButtonLink
          secondaryButtonTargetHeader
          backgroundColor {
            __typename
            hex
          }
          showIfBase
          showIfPro
          showWhenActivatedIs
          showWhenJustActivatedIs
          showIfWeb
          showIfAndroid
          showIfIos
        }
      }
      """.trimIndent()
    )

    val OPERATION_ID: String =
      "0c3e6dc8736c3c8f442419eb029aac9b3f0ce0c1f8fb75dd8ab6522ad170502a"
  }
}
