/*
 * Defines a GraphQL query that fetches every loyalty benefit with its title, description, image
 * and display flags, and turns the response into typed Kotlin data classes. The outer class
 * supplies the query text, name, id and an empty variable set, and hands request encoding to the
 * Apollo request body composer. On the way in, DataParser reads the response into Data,
 * AllLoyaltyBenefit and Image by position in each class's FIELDS array. On the way out, each
 * class's marshaller writes its values back using those same arrays. The FIELDS indices are the
 * contract that ties the query text, the parser and the marshallers together.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.elnobex.datocms.type.CustomType

import okio.ByteString

/**
 * Takes no variables, so every instance sends the same request and can be shared or reused freely.
 */
class FetchLoyaltyBenefitsQuery : DatoCmsQuery<FetchLoyaltyBenefitsQuery.Data> {

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Constant operation id handed to the library with this operation; it is not derived here from
   * QUERY_DOCUMENT.
   */
  override fun operationId(): String = "174592a2697764a310bf7701302b6c0216fafbeb0ee59082b12b5e9858ab4d71"

  /**
   * Returns the parsed Data unchanged, because the query root needs no wrapper type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataParser()

  /**
   * The two flags decide whether the full query text or only the operation id goes into the body;
   * this class just passes its own instance through.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Root of the response; the benefits list is non-null, matching optional = false in FIELDS.
   */
  data class Data(
    val allLoyaltyBenefits: List<AllLoyaltyBenefit>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // A null list writes no items; each benefit serialises itself through its own marshaller.
        writer.writeList(FIELDS[0], allLoyaltyBenefits) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it.marshaller()) }
        }
      }
    }

    companion object {
      /**
       * DataParser reads index 0 and the marshaller writes it, so both depend on this single
       * entry.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList(
          responseName = "allLoyaltyBenefits",
          fieldName = "allLoyaltyBenefits",
          arguments = emptyMap(),
          optional = false,
          conditions = emptyList()
        )
      )
    }
  }

  /**
   * Only __typename is required; every other value may be null when the server omits it.
   */
  data class AllLoyaltyBenefit(
    val __typename: String,
    val title: String?,
    val description: String?,
    val image: Image?,
    val showIfFuelperks: Boolean?,
    val showIfMyPerks: Boolean?,
    val showIfMyPerksPro: Boolean?,
    val displayAsProOnlyBenefit: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // Write order mirrors FIELDS indices 0 to 7; the casts at 4 to 7 hold only because those
        // entries are built with forCustomType.
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], title)
        writer.writeString(FIELDS[2], description)
        writer.writeObject(FIELDS[3], image?.marshaller())
        writer.writeCustom(FIELDS[4] as ResponseField.CustomTypeField, showIfFuelperks)
        writer.writeCustom(FIELDS[5] as ResponseField.CustomTypeField, showIfMyPerks)
        writer.writeCustom(FIELDS[6] as ResponseField.CustomTypeField, showIfMyPerksPro)
        writer.writeCustom(FIELDS[7] as ResponseField.CustomTypeField, displayAsProOnlyBenefit)
      }
    }

    companion object {
      /**
       * Index layout: 0 typename, 1 title, 2 description, 3 image, 4 to 7 the boolean flags.
       * DataParser and the marshaller both read by these positions, so reordering entries silently
       * swaps values.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.forString(
          responseName = "title",
          fieldName = "title",
          arguments = null,
          optional = true,
          conditions = null
        ),
        ResponseField.forString(
          responseName = "description",
          fieldName = "description",
          arguments = null,
          optional = true,
          conditions = null
        ),
        ResponseField.forObject(
          responseName = "image",
          fieldName = "image",
          arguments = null,
          optional = true,
          conditions = null
        ),
        ResponseField.forCustomType(
          responseName = "showIfFuelperks",
          fieldName = "showIfFuelperks",
          arguments = null,
          optional = true,
          scalarType = CustomType.BOOLEANTYPE,
          conditions = null
        ),
        ResponseField.forCustomType(
          responseName = "showIfMyPerks",
          fieldName = "showIfMyPerks",
          arguments = null,
          optional = true,
          scalarType = CustomType.BOOLEANTYPE,
          conditions = null
        ),
        ResponseField.forCustomType(
          responseName = "showIfMyPerksPro",
          fieldName = "showIfMyPerksPro",
          arguments = null,
          optional = true,
          scalarType = CustomType.BOOLEANTYPE,
          conditions = null
        ),
        ResponseField.forCustomType(
          responseName = "displayAsProOnlyBenefit",
          fieldName = "displayAsProOnlyBenefit",
          arguments = null,
          optional = true,
          scalarType = CustomType.BOOLEANTYPE,
          conditions = null
        )
      )
    }
  }

  /**
   * Both values are non-null, so a missing typename or url makes DataParser throw.
   */
  data class Image(
    val __typename: String,
    val webp: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], webp)
      }
    }

    companion object {
      /**
       * The response key webp aliases the url field, which is requested with format webp at 192 by
       * 192; both responseName and the arguments must stay in step with the alias in
       * QUERY_DOCUMENT.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = emptyMap(),
          optional = false,
          conditions = emptyList()
        ),
        ResponseField.forString(
          responseName = "webp",
          fieldName = "url",
          arguments = mapOf(
            "imgixParams" to mapOf(
              "fm" to "webp",
              "w" to "192",
              "h" to "192"
            )
          ),
          optional = false,
          conditions = emptyList()
        )
      )
    }
  }

  companion object {
    /**
     * Minified once when the class loads; aliases and field names here must match the responseName
     * values in each FIELDS array.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query FetchLoyaltyBenefits {\n  allLoyaltyBenefits {\n    __typename\n    title\n    description\n    image {\n      __typename\n      webp: url(imgixParams: {fm: webp, w: 192, h: 192})\n    }\n    showIfFuelperks\n    showIfMyPerks\n    showIfMyPerksPro\n    displayAsProOnlyBenefit\n  }\n}")

    /**
     * Exposes the name declared after the query keyword in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FetchLoyaltyBenefits"
    }
  }

  // Reads the response into Data; null list entries are rejected
  class DataParser : ResponseFieldMapper<Data> {
    /**
     * Each list item is read as an object whose nested image reader builds an Image; the flags go
     * through the scalar adapters registered for BOOLEANTYPE.
     */
    override fun map(responseReader: ResponseReader): Data {
      val list = responseReader.readList(Data.FIELDS[0]) { listItemReader ->
        listItemReader.readObject { reader ->
          AllLoyaltyBenefit(reader.readString(AllLoyaltyBenefit.FIELDS[0])!!, reader.readString(AllLoyaltyBenefit.FIELDS[1]), reader.readString(AllLoyaltyBenefit.FIELDS[2]), reader.readObject(AllLoyaltyBenefit.FIELDS[3]) { imageReader ->
            Image(imageReader.readString(Image.FIELDS[0])!!, imageReader.readString(Image.FIELDS[1])!!)
          }, reader.readCustomType<Boolean>(AllLoyaltyBenefit.FIELDS[4] as ResponseField.CustomTypeField), reader.readCustomType<Boolean>(AllLoyaltyBenefit.FIELDS[5] as ResponseField.CustomTypeField), reader.readCustomType<Boolean>(AllLoyaltyBenefit.FIELDS[6] as ResponseField.CustomTypeField), reader.readCustomType<Boolean>(AllLoyaltyBenefit.FIELDS[7] as ResponseField.CustomTypeField))
        }
      }
      // A null list or any null entry throws here. For example, three items with the second one
      // null fails the whole parse rather than returning two benefits.
      return Data(list!!.map { it!! })
    }
  }
}
