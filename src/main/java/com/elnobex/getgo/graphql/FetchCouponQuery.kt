/*
 * Describes the single-coupon GraphQL query to the Apollo runtime. The id is serialized as the
 * only variable and the request body is composed from it. The reply is mapped into Data, which
 * holds an optional Coupon carrying its couponFields fragment. Each response class can write
 * itself back out through marshaller(), using the same FIELDS arrays the mapper reads with. The
 * document, id and name constants are shared by every instance.
 */
package com.elnobex.getgo.graphql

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
import com.elnobex.getgo.graphql.fragment.CouponFields
import okio.ByteString

/**
 * Fetches one coupon by its external id.
 */
data class FetchCouponQuery(
    val id: String
) : Query<FetchCouponQuery.Data, FetchCouponQuery.Data, Operation.Variables>, ParsedOperation<FetchCouponQuery.Data, FetchCouponQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            // id is declared String! in the document, so there is no defined check and it is
            // always sent.
            this["id"] = id
        }

        // Writes the same single field as valueMap(). Keep the two in step if a variable is added.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("id", id)
        }
    }

    /**
     * With autoPersistQueries, the body carries operationId() as the persisted-query hash.
     * withQueryDocument decides whether the document text is sent.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * readObject passes the nested reader to CouponReader. It yields null when coupon is null in
     * the response, so the result is then Data(null).
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { CouponReader(it) })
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
     * The coupon object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val coupon: Coupon?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], coupon?.marshaller())
        }

        companion object {
            /**
             * The one argument name matches the id argument in QUERY_DOCUMENT. Add or rename both
             * together.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("coupon", "coupon", variableArguments("id"), true, null))
        }
    }

    /**
     * The coupon, through the couponFields fragment.
     */
    data class Coupon(val __typename: String, val fragments: Fragments) {
        /**
         * Writes __typename and then the couponFields fields, in the order of the document's
         * selection.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeFragment(fragments.couponFields.marshaller())
        }

        data class Fragments(val couponFields: CouponFields) {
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
        const val OPERATION_ID: String = "7cd197bcbfcd05006683137cb99953f4f19dfb3122a4af96432e369b03520e89"

        /**
         * Only couponFields is spread, so its definition is the one fragment appended. ${'$'}
         * gives the literal dollar sign of $id.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query FetchCoupon(${'$'}id: String!) { coupon(id: ${'$'}id) { __typename ...couponFields } }" +
                CouponFields.FRAGMENT_DEFINITION)

        /**
         * Must equal the name after "query" in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "FetchCoupon"
        }
    }
}
