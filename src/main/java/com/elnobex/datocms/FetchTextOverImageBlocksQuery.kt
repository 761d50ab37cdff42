/*
 * Builds an Apollo GraphQL query for visible text-over-image blocks whose placementId is in a
 * given list, and maps the JSON reply into typed Kotlin objects. The only state that can vary is
 * the optional placementIds input. The variables object exposes it as a map, and through
 * VariablesMarshaller and PlacementIdsWriter it is written into the request body. DataParser reads
 * the response using each nested class's FIELDS array, and each class's marshaller writes the same
 * fields back in the same order, so both directions depend on those arrays. The companion supplies
 * the fixed operation id, minified document and name used when a request is composed.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.elnobex.datocms.type.CustomType

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

import okio.ByteString

/**
 * placementIds defaults to Input.absent(), so a query built with no argument sends no variables at
 * all. Every other value the query returns comes from the companion constants.
 */
class FetchTextOverImageBlocksQuery(
  val placementIds: Input<List<String>> = Input.absent()
) : DatoCmsQuery<FetchTextOverImageBlocksQuery.Data> {
  @Transient
  private val variables: Operation.Variables = object :
      Operation.Variables() {
    // Each call creates a new VariablesMarshaller bound to the enclosing query, so the request
    // body and valueMap are built from the same placementIds input.
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@FetchTextOverImageBlocksQuery)

    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // The default Input.absent() leaves the map empty, so no placementIds variable is sent.
      // An input that is defined but holds null adds an entry whose value is null.
      if (placementIds.defined) {
        result["placementIds"] = placementIds.value
      }
      return result
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = OPERATION_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * Data is returned unchanged, so the operation's result type is Data itself.
   */
  override fun wrapData(data: Data?) = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataParser()

  /**
   * Building the body is left to Apollo's composer. autoPersistQueries and withQueryDocument
   * decide whether the operation id and the full OPERATION_DOCUMENT go into the body. The scalar
   * adapters are passed through for writing values.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Equality and hashCode both depend only on placementIds, which keeps them consistent with each
   * other.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FetchTextOverImageBlocksQuery) return false

    return placementIds == other.placementIds
  }

  override fun hashCode(): Int = placementIds.hashCode()

  override fun toString(): String = "FetchTextOverImageBlocksQuery(placementIds=$placementIds)"

  data class Data(
    val allTextOverImageBlocks: List<AllTextOverImageBlock>
  ) : Operation.Data {
    /**
     * Each block in the list is written as a nested object by its own marshaller. The null check
     * on value only satisfies the callback's parameter type, because allTextOverImageBlocks itself
     * is non-null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeList(Data.FIELDS[0], allTextOverImageBlocks) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
    }

    companion object {
      // Only visible blocks whose placementId is among the requested placementIds.
      @JvmField
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("allTextOverImageBlocks",
              "allTextOverImageBlocks", mapOf("filter" to mapOf(
              "placementId" to mapOf("in" to mapOf("kind" to "Variable", "variableName" to "placementIds")),
              "visible" to mapOf("eq" to "true"))), false, emptyList())
      )
    }
  }

  /**
   * Every property except __typename is nullable, matching the optional flag in FIELDS. visible
   * stays nullable even though the query filters on visible equal to true.
   */
  data class AllTextOverImageBlock(
    val __typename: String,
    val placementId: String?,
    val title: String?,
    val description: String?,
    val buttonText: String?,
    val deepLink: String?,
    val backgroundImage: BackgroundImage?,
    val textColor: TextColor?,
    val backgroundColor: BackgroundColor?,
    val visible: Boolean?
  ) {
    /**
     * Fields are written in FIELDS order. A missing nested object passes a null marshaller, so an
     * explicit null is written for it.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(AllTextOverImageBlock.FIELDS[0], __typename)
      writer.writeString(AllTextOverImageBlock.FIELDS[1], placementId)
      writer.writeString(AllTextOverImageBlock.FIELDS[2], title)
      writer.writeString(AllTextOverImageBlock.FIELDS[3], description)
      writer.writeString(AllTextOverImageBlock.FIELDS[4], buttonText)
      writer.writeString(AllTextOverImageBlock.FIELDS[5], deepLink)
      writer.writeObject(AllTextOverImageBlock.FIELDS[6], backgroundImage?.marshaller())
      writer.writeObject(AllTextOverImageBlock.FIELDS[7], textColor?.marshaller())
      writer.writeObject(AllTextOverImageBlock.FIELDS[8], backgroundColor?.marshaller())
      // The cast is needed because FIELDS is typed as plain ResponseField. It holds only while
      // entry 9 is built with ResponseField.forCustomType and CustomType.BOOLEANTYPE, and any other kind of
      // entry makes the cast throw ClassCastException.
      writer.writeCustom(AllTextOverImageBlock.FIELDS[9] as ResponseField.CustomTypeField, visible)
    }

    companion object {
      /**
       * The marshaller and DataParser both look up entries by index. Reordering, inserting or
       * removing an entry shifts every later index and mismatches the fields.
       */
      @JvmField
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("placementId", "placementId", null, true, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("description", "description", null, true, null),
          ResponseField.forString("buttonText", "buttonText", null, true, null),
          ResponseField.forString("deepLink", "deepLink", null, true, null),
          ResponseField.forObject("backgroundImage", "backgroundImage", null, true, null),
          ResponseField.forObject("textColor", "textColor", null, true, null),
          ResponseField.forObject("backgroundColor", "backgroundColor", null, true, null),
          ResponseField.forCustomType("visible", "visible", null, true, CustomType.BOOLEANTYPE, null)
      )
    }
  }

  /**
   * webp is an alias the document gives to the url field, requested with imgix parameters fm webp
   * and w 1024. It is non-null, so the parser throws if the response omits it.
   */
  data class BackgroundImage(
    val __typename: String,
    val webp: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(BackgroundImage.FIELDS[0], __typename)
      writer.writeString(BackgroundImage.FIELDS[1], webp)
    }

    companion object {
      @JvmField
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", emptyMap(), false,
              emptyList()),
          ResponseField.forString("webp", "url", mapOf("imgixParams" to mapOf("fm" to
              "webp", "w" to "1024")), false, emptyList())
      )
    }
  }

  /**
   * TextColor and BackgroundColor have the same shape, but each maps its own response field and
   * has its own FIELDS array.
   */
  data class TextColor(
    val __typename: String,
    val hex: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(TextColor.FIELDS[0], __typename)
      writer.writeString(TextColor.FIELDS[1], hex)
    }

    companion object {
      @JvmField
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", emptyMap(), false,
              emptyList()),
          ResponseField.forString("hex", "hex", emptyMap(), true, emptyList())
      )
    }
  }

  data class BackgroundColor(
    val __typename: String,
    val hex: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(BackgroundColor.FIELDS[0], __typename)
      writer.writeString(BackgroundColor.FIELDS[1], hex)
    }

    companion object {
      @JvmField
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", emptyMap(), false,
              emptyList()),
          ResponseField.forString("hex", "hex", emptyMap(), true, emptyList())
      )
    }
  }

  /**
   * Builds Data from the response in one pass. Every !! on a non-null field throws
   * NullPointerException when the response has null or lacks that field.
   */
  private class DataParser : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data {
      // The !! after readList and the !! on each element mean that a missing list or a null block
      // fails the whole parse rather than being skipped.
      val allTextOverImageBlocks: List<AllTextOverImageBlock> =
          responseReader.readList(Data.FIELDS[0], { list: ResponseReader.ListItemReader ->
          list.readObject { reader: ResponseReader ->
              val AllTextOverImageBlock__typename: String =
                  reader.readString(AllTextOverImageBlock.FIELDS[0])!!
              val AllTextOverImageBlock_placementId: String? =
                  reader.readString(AllTextOverImageBlock.FIELDS[1])
              val AllTextOverImageBlock_title: String? =
                  reader.readString(AllTextOverImageBlock.FIELDS[2])
              val AllTextOverImageBlock_description: String? =
                  reader.readString(AllTextOverImageBlock.FIELDS[3])
              val AllTextOverImageBlock_buttonText: String? =
                  reader.readString(AllTextOverImageBlock.FIELDS[4])
              val AllTextOverImageBlock_deepLink: String? =
                  reader.readString(AllTextOverImageBlock.FIELDS[5])
              // Each nested object is read with a reader scoped to that object, using the FIELDS
              // array of its own class rather than AllTextOverImageBlock's.
              val AllTextOverImageBlock_backgroundImage: BackgroundImage? =
                  reader.readObject(AllTextOverImageBlock.FIELDS[6]) { reader: ResponseReader ->
                  val BackgroundImage__typename: String =
                      reader.readString(BackgroundImage.FIELDS[0])!!
                  val BackgroundImage_webp: String = reader.readString(BackgroundImage.FIELDS[1])!!
                  BackgroundImage(BackgroundImage__typename, BackgroundImage_webp)
                }
              val AllTextOverImageBlock_textColor: TextColor? =
                  reader.readObject(AllTextOverImageBlock.FIELDS[7]) { reader: ResponseReader ->
                  val TextColor__typename: String = reader.readString(TextColor.FIELDS[0])!!
                  val TextColor_hex: String? = reader.readString(TextColor.FIELDS[1])
                  TextColor(TextColor__typename, TextColor_hex)
                }
              val AllTextOverImageBlock_backgroundColor: BackgroundColor? =
                  reader.readObject(AllTextOverImageBlock.FIELDS[8]) { reader: ResponseReader ->
                  val BackgroundColor__typename: String =
                      reader.readString(BackgroundColor.FIELDS[0])!!
                  val BackgroundColor_hex: String? = reader.readString(BackgroundColor.FIELDS[1])
                  BackgroundColor(BackgroundColor__typename, BackgroundColor_hex)
                }
              // visible goes through the BOOLEANTYPE custom-type adapter instead of a plain
              // boolean read. It depends on entry 9 being a custom-type field, the same as the
              // marshaller.
              val AllTextOverImageBlock_visible: Boolean? =
                  reader.readCustomType<Boolean>(AllTextOverImageBlock.FIELDS[9] as ResponseField.CustomTypeField)
              AllTextOverImageBlock(AllTextOverImageBlock__typename,
                  AllTextOverImageBlock_placementId, AllTextOverImageBlock_title,
                  AllTextOverImageBlock_description, AllTextOverImageBlock_buttonText,
                  AllTextOverImageBlock_deepLink, AllTextOverImageBlock_backgroundImage,
                  AllTextOverImageBlock_textColor, AllTextOverImageBlock_backgroundColor,
                  AllTextOverImageBlock_visible)
            }
        })!!.map { it!! }
      return Data(allTextOverImageBlocks = allTextOverImageBlocks)
    }
  }

  /**
   * Writes the same single variable that valueMap exposes, so the map and the marshalled body
   * agree.
   */
  private class VariablesMarshaller(
    private val `$query`: FetchTextOverImageBlocksQuery
  ) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      `$query`.placementIds.let {
        // Only an explicitly defined input is written, even when its value is null.
        if (it.defined) {
          val value = it.value
          // A defined null is written as an explicit null list. A non-null list is wrapped so that
          // each element is written as a string.
          writer.writeList("placementIds", if (value == null) null else PlacementIdsWriter(value))
        }
      }
    }
  }

  /**
   * The constructor accepts a list of any element type.
   */
  class PlacementIdsWriter(private val list: List<*>) :
      InputFieldWriter.ListWriter {
    override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
      // Each element is cast to String. The cast holds for placementIds, whose type is
      // List<String>, but any other element type would fail it.
      list.forEach { listItemWriter.writeString(it as String) }
    }
  }

  companion object {
    /**
     * operationId() returns this constant. When the composer is asked to send the operation id,
     * this is the value that goes into the request.
     */
    const val OPERATION_ID: String =
        "14e5e473cb4e7f831bb4e58bedb046ca5a40626627e64fdd089b948a820b8e90"

    /**
     * Minified once, when the companion is initialised. The variable type [String] allows both a
     * null list and null items. The filter must match the arguments in Data.FIELDS, and the
     * selected fields must match each FIELDS array. Changing one without the others breaks parsing
     * or request matching.
     */
    val OPERATION_DOCUMENT: String =
        QueryDocumentMinifier.minify("query FetchTextOverImageBlocks(\$placementIds: [String]) {\n  allTextOverImageBlocks(filter: {placementId: {in: \$placementIds}, visible: {eq: true}}) {\n    __typename\n    placementId\n    title\n    description\n    buttonText\n    deepLink\n    backgroundImage {\n      __typename\n      webp: url(imgixParams: {fm: webp, w: 1024})\n    }\n    textColor {\n      __typename\n      hex\n    }\n    backgroundColor {\n      __typename\n      hex\n    }\n    visible\n  }\n}")

    @JvmField
    val OPERATION_NAME: OperationName = object : OperationName {
      // Matches the operation name declared in OPERATION_DOCUMENT.
      override fun name(): String = "FetchTextOverImageBlocks"
    }
  }
}
