/*
 * Describes the clipped-coupons GraphQL query to the Apollo runtime, which uses it in a set order.
 * variables() and composeRequestBody() turn the six constructor values into a request.
 * responseFieldMapper() then turns the reply into Data, which holds an optional ClippedCoupons
 * carrying its couponEdges fragment. Each response class has a marshaller() that writes the same
 * shape back out, using the FIELDS arrays the mapper reads with. The document, id and name sit in
 * the companion, so every instance shares them and only the variables differ.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.getgo.graphql.fragment.CouponCategoryFacetFields
import com.elnobex.getgo.graphql.fragment.CouponEdges
import com.elnobex.getgo.graphql.fragment.CouponEdgesMarshaller
import com.elnobex.getgo.graphql.fragment.CouponFields
import com.elnobex.getgo.graphql.fragment.MetaCouponTypeFacetFields
import com.elnobex.getgo.graphql.type.CouponSortKey
import com.elnobex.getgo.graphql.type.MetaCouponType
import okio.ByteString

/**
 * Fetches one page of the signed-in user's clipped coupons, with the same filters as
 * FetchCouponsQuery.
 */
data class FetchClippedCouponsQuery(
    val query: Input<String> = Input.absent(),
    val first: Int,
    val after: Input<String> = Input.absent(),
    val categories: List<String>,
    val metaCouponTypes: List<MetaCouponType>,
    val sort: CouponSortKey
) : Query<FetchClippedCouponsQuery.Data, FetchClippedCouponsQuery.Data, Operation.Variables>, ParsedOperation<FetchClippedCouponsQuery.Data, FetchClippedCouponsQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            // The LinkedHashMap keeps keys in declaration order. With first = 20, query absent and
            // after defined as "abc", the map holds five keys: first, after, categories,
            // metaCouponTypes and sort, with no query key.
            if (query.defined) this["query"] = query.value
            this["first"] = first
            if (after.defined) this["after"] = after.value
            this["categories"] = categories
            // Enum values go out as their rawValue strings rather than as Kotlin enum objects, and
            // sort gets the same treatment below.
            this["metaCouponTypes"] = metaCouponTypes.map { it.rawValue }
            this["sort"] = sort.rawValue
        }

        // Writes the same fields, under the same names and with the same defined checks, as
        // valueMap(). Keep the two in step whenever a variable is added or changed.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            if (query.defined) writer.writeString("query", query.value)
            writer.writeInt("first", first)
            if (after.defined) writer.writeString("after", after.value)
            // categories and metaCouponTypes are non-null lists in the document, so they are
            // always written. An empty list goes out as an empty array.
            writer.writeList("categories") { listItemWriter -> categories.forEach { listItemWriter.writeString(it) } }
            writer.writeList("metaCouponTypes") { listItemWriter -> metaCouponTypes.forEach { listItemWriter.writeString(it.rawValue) } }
            writer.writeString("sort", sort.rawValue)
        }
    }

    /**
     * With autoPersistQueries, the composed body carries operationId() as the persisted-query
     * hash. withQueryDocument decides whether the QUERY_DOCUMENT text itself is included.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * readObject hands the nested reader to ClippedCouponsReader. It yields null when
     * clippedCoupons is null in the response, so the result is then Data(null).
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { ClippedCouponsReader(it) })
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is already the result type, so it passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * The clippedCoupons object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val clippedCoupons: ClippedCoupons?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], clippedCoupons?.marshaller())
        }

        companion object {
            /**
             * Lists the same six argument names the document passes to clippedCoupons. Keep this
             * list in step with QUERY_DOCUMENT.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("clippedCoupons", "clippedCoupons", variableArguments("query", "first", "after", "categories", "metaCouponTypes", "sort"), true, null))
        }
    }

    /**
     * One page of coupons, through the couponEdges fragment.
     */
    data class ClippedCoupons(val __typename: String, val fragments: Fragments) {
        /**
         * Writes __typename first and then the couponEdges fields, matching the order of the
         * selection in QUERY_DOCUMENT.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeFragment(CouponEdgesMarshaller(fragments.couponEdges))
        }

        data class Fragments(val couponEdges: CouponEdges) {
            companion object {
                val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null))
            }
        }

        companion object {
            // The second entry stands for the fragment spread.
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "cc5a9c48837a580044ee671a90adb9f7881c84d327d7a0fc713777a5fb56cf00"

        /**
         * ${'$'} is how Kotlin puts a literal dollar sign in a string, giving GraphQL's $query,
         * $first and the rest. All four fragment definitions are appended because the server
         * validates the combined document, and every fragment spread in it must be defined there.
         * minify then removes the extra whitespace.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query FetchClippedCoupons(${'$'}query: String, ${'$'}first: Int!, ${'$'}after: String, ${'$'}categories: [String]!, ${'$'}metaCouponTypes: [MetaCouponType]!, ${'$'}sort: CouponSortKey!) { clippedCoupons(query: ${'$'}query, first: ${'$'}first, after: ${'$'}after, categories: ${'$'}categories, metaCouponTypes: ${'$'}metaCouponTypes, sort: ${'$'}sort) { __typename ...couponEdges } }" +
                CouponEdges.FRAGMENT_DEFINITION +
                CouponCategoryFacetFields.FRAGMENT_DEFINITION +
                MetaCouponTypeFacetFields.FRAGMENT_DEFINITION +
                CouponFields.FRAGMENT_DEFINITION)

        /**
         * Must equal the operation name written after "query" in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "FetchClippedCoupons"
        }
    }
}
