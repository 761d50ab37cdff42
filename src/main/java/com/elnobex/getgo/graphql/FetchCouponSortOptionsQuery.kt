/*
 * Defines the FetchCouponSortOptions GraphQL query, which takes no variables and requests a list
 * of coupon sort options, each with a label and a sort key. Apollo uses composeRequestBody to
 * build the request and responseFieldMapper to get a DataMapper. The DataMapper walks the response
 * with a ResponseReader and builds Data, CouponSortOption and fragment objects from it.
 * Data.marshaller writes the list back out. The RESPONSE_FIELDS arrays in the companions name the
 * fields that the reader and writer address by index.
 */
package com.elnobex.getgo.graphql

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
import com.elnobex.getgo.graphql.type.CouponSortKey
import com.elnobex.getgo.graphql.fragment.CouponSortOption as CouponSortOptionFragment
import okio.ByteString

class FetchCouponSortOptionsQuery : Query<FetchCouponSortOptionsQuery.Data, FetchCouponSortOptionsQuery.Data, Operation.Variables>, ParsedOperation<FetchCouponSortOptionsQuery.Data, FetchCouponSortOptionsQuery.Data, Operation.Variables> {
    /**
     * Delegates to Apollo's composer with this operation and the caller's flags for persisted
     * queries and for including the document text.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return DataMapper()
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is both the parsed type and the exposed type, so the value passes through unchanged,
     * null included.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * The query has no arguments, so the shared empty variables object is returned.
     */
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    companion object {
        /**
         * A fixed string returned by operationId(); it is not computed from QUERY_DOCUMENT at
         * runtime.
         */
        const val OPERATION_ID: String = "8b238f4000a00e98619687b2559a04aa6abf34e8916df736669401da8a2949bf"

        /**
         * Minified once when the companion loads; the fragment definition travels with the query
         * because the selection spreads ...couponSortOption.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query FetchCouponSortOptions {\n  couponSortOptions {\n    __typename\n    ...couponSortOption\n  }\n}\nfragment couponSortOption on CouponSort {\n  __typename\n  label\n  value\n}"
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "FetchCouponSortOptions"
        }
    }
    class DataMapper : ResponseFieldMapper<Data> {
        /**
         * Reads couponSortOptions as a list, builds each item from its __typename and a fragment
         * read, and wraps the list in Data. Every string read is forced with !!, so a null
         * __typename, label or value throws instead of giving a partial option.
         */
        override fun map(responseReader: ResponseReader): Data {
            return Data(
                responseReader.readList<CouponSortOption>(Data.RESPONSE_FIELDS[0]) { listItemReader: ResponseReader.ListItemReader ->
                    listItemReader.readObject<CouponSortOption> { reader: ResponseReader ->
                        CouponSortOption(
                            reader.readString(CouponSortOption.RESPONSE_FIELDS[0])!!,
                            CouponSortOption.Fragments(
                                reader.readFragment<CouponSortOptionFragment>(CouponSortOption.Fragments.RESPONSE_FIELDS[0]) { reader ->
                                    val typename = reader.readString(CouponSortOptionFragment.RESPONSE_FIELDS[0])!!
                                    // Fragment fields are read by position: index 0 is __typename,
                                    // 1 is label and 2 is the raw sort value, so this order must
                                    // match CouponSortOptionFragment.RESPONSE_FIELDS.
                                    val label = reader.readString(CouponSortOptionFragment.RESPONSE_FIELDS[1])!!
                                    val rawValue = reader.readString(CouponSortOptionFragment.RESPONSE_FIELDS[2])!!
                                    // Raw values without a matching key map to UNKNOWN__
                                    val value = CouponSortKey.values().firstOrNull { it.rawValue == rawValue }
                                        ?: CouponSortKey.UNKNOWN__
                                    CouponSortOptionFragment(typename, label, value)
                                }!!
                            ),
                        )
                    }
                },
            )
        }
    }

    /**
     * The top-level result, in which both the list and its items may be null, matching the
     * optional list field declared in RESPONSE_FIELDS.
     */
    data class Data(
        val couponSortOptions: List<CouponSortOption?>?,
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            // Writes the list under RESPONSE_FIELDS[0]. A null list makes forEach write no items,
            // and a null item is handed to writeObject as null.
            return ResponseFieldMarshaller.invoke { responseWriter: ResponseWriter ->
                responseWriter.writeList(RESPONSE_FIELDS[0], couponSortOptions) { value: List<CouponSortOption?>?, listItemWriter: ResponseWriter.ListItemWriter ->
                    value?.forEach { option ->
                        listItemWriter.writeObject(
                            option?.let { CouponSortOptionMarshaller(it) }
                        )
                    }
                }
            }
        }

        companion object {
            /**
             * The single entry declares couponSortOptions as an optional list with no arguments;
             * DataMapper and marshaller both use index 0.
             */
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                ResponseField.forList("couponSortOptions", "couponSortOptions", null, true, null)
            )
        }
    }

    /**
     * One list item: the GraphQL __typename, plus the couponSortOption fragment held in Fragments.
     */
    data class CouponSortOption(
        val __typename: String,
        val fragments: Fragments,
    ) {
        data class Fragments(
            val couponSortOption: CouponSortOptionFragment,) {
            companion object {
                /**
                 * Index 0 is the field passed to readFragment in DataMapper.
                 */
                val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forFragment("__typename", "__typename", null)
                )
            }

        }



        companion object {
            /**
             * DataMapper reads only index 0, for the item's __typename.
             */
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )
        }
    }
}
