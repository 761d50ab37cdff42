/*
 * Defines a GraphQL query without variables that asks for up to 100 loyalty FAQ entries and turns
 * the response into a Data object holding a list of AllLoyaltyFaq rows. The FIELDS arrays are used
 * both by the reader in responseFieldMapper and by the writer in Data.marshaller, so their indices
 * must stay in step with the constructor argument order. The companion object holds the query
 * text, its name and its id, which the operation methods return to Apollo. Three flags are read
 * through a custom scalar adapter and cast to Boolean?.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.elnobex.datocms.type.CustomType
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import marshaller.AllLoyaltyFaqMarshaller
import okio.ByteString

class FetchLoyaltyFaqQuery : DatoCmsQuery<FetchLoyaltyFaqQuery.Data> {

  /**
   * One element of allLoyaltyFaqs; only __typename is non-null, which matches the false optional
   * flag on FIELDS[0].
   */
  data class AllLoyaltyFaq(
    val __typename: String,
    val question: String?,
    val answer: String?,
    val showIfFuelperks: Boolean?,
    val showIfMyPerks: Boolean?,
    val showIfMyPerksPro: Boolean?
  ) {

    companion object {
      /**
       * responseFieldMapper reads these by index into constructor positions, e.g. FIELDS[3] feeds
       * showIfFuelperks, so reordering this array without the mapper swaps values.
       */
      val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("question", "question", null, true, null),
        ResponseField.forString("answer", "answer", null, true, null),
        ResponseField.forCustomType("showIfFuelperks", "showIfFuelperks", null, true,
        CustomType.BOOLEANTYPE, null),
        ResponseField.forCustomType("showIfMyPerks", "showIfMyPerks", null, true,
        CustomType.BOOLEANTYPE, null),
        ResponseField.forCustomType("showIfMyPerksPro", "showIfMyPerksPro", null, true,
        CustomType.BOOLEANTYPE, null)
      )

    }

  }

  companion object {
    /**
     * Returned by operationId(); when the query text changes, this id must change with it.
     */
    const val OPERATION_ID = "f9ef1bb389d19fd7a1b9c28cffdf888f2d28267ef97a827a40e327d3eadeb128"
    /**
     * The minifier strips newlines and indentation before sending; the first: 100 argument here is
     * repeated in the argument map of Data.FIELDS and must match it.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query FetchLoyaltyFaq {\n"
            + "  allLoyaltyFaqs(first: 100) {\n"
            + "    __typename\n"
            + "    question\n"
            + "    answer\n"
            + "    showIfFuelperks\n"
            + "    showIfMyPerks\n"
            + "    showIfMyPerksPro\n"
            + "  }\n"
            + "}"
    )
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "FetchLoyaltyFaq"
      }
    }
  }

  data class Data(val allLoyaltyFaqs: List<AllLoyaltyFaq>) : Operation.Data {
    companion object {
      /**
       * The list is declared non-optional, which is why the mapper asserts it with !!.
       */
      val FIELDS = arrayOf(
        ResponseField.forList("allLoyaltyFaqs", "allLoyaltyFaqs",
            mapOf("first" to "100"), false, null)
      )

    }

    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { _writer ->
        _writer.writeList(FIELDS[0], this.allLoyaltyFaqs) { _item, _writer -> _item?.forEach {
          _writer.writeObject(AllLoyaltyFaqMarshaller(it)) } }
      }
    }
  }

  override fun operationId(): String {
    return OPERATION_ID
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  override fun name(): OperationName {
    return OPERATION_NAME
  }

  override fun composeRequestBody(autoPersistQuery: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    // Apollo's composer uses autoPersistQuery and withQueryDocument to decide whether the id, the
    // document or both go into the body.
    return OperationRequestBodyComposer.compose(this, autoPersistQuery, withQueryDocument, scalarTypeAdapters)
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    // The outer !! throws if allLoyaltyFaqs is null, and map { it!! } throws on any null element,
    // so Data never holds nulls. A flag whose adapter yields a value that is not a Boolean fails
    // the as Boolean? cast.
    return ResponseFieldMapper.invoke {
                _reader ->
      Data(_reader.readList(Data.FIELDS[0]) {
                  _reader ->
        _reader.readObject { _reader ->
          AllLoyaltyFaq(_reader.readString(AllLoyaltyFaq.FIELDS[0])!!,
          _reader.readString(AllLoyaltyFaq.FIELDS[1]),
          _reader.readString(AllLoyaltyFaq.FIELDS[2]),
          _reader.readCustomType(AllLoyaltyFaq.FIELDS[3] as ResponseField.CustomTypeField) as Boolean?,
          _reader.readCustomType(AllLoyaltyFaq.FIELDS[4] as ResponseField.CustomTypeField) as Boolean?,
          _reader.readCustomType(AllLoyaltyFaq.FIELDS[5] as ResponseField.CustomTypeField) as Boolean?)
        }
      }!!.map { it!! })
    }
  }

  override fun wrapData(data: Data?):
      Data? {
    // Returns the data as it is, without wrapping.
    return data
  }

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES
}
