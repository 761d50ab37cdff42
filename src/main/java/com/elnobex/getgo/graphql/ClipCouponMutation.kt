/*
 * Defines the clipCoupon GraphQL mutation, which carries a coupon id, a minified query document,
 * an operation id and a name, and exposes the id as its single variable "id". composeRequestBody
 * hands the whole operation to OperationRequestBodyComposer. The response comes back through
 * responseFieldMapper, which reads the clipCoupon list with ClipCouponListItemReader and
 * ClipCouponReader into ClipCoupon objects that each carry a CouponFields fragment, and wraps that
 * list in Data. Data.marshaller writes the same list back out through ClipCouponMarshaller.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.elnobex.getgo.graphql.fragment.CouponFields
import okio.ByteString

class ClipCouponMutation(
    val couponId: String
) : Mutation<ClipCouponMutation.Data, ClipCouponMutation.Data, Operation.Variables>, ParsedOperation<ClipCouponMutation.Data, ClipCouponMutation.Data, Operation.Variables> {
    companion object {
        /**
         * Fixed identifier returned by operationId(). It is not derived from QUERY_DOCUMENT at
         * runtime, so editing the document text does not change it.
         */
        const val OPERATION_ID: String =
                "2b86b2e455f15a8cb52d34bb21c973a517281b8fbd3de9bce91b774597554458"

        /**
         * Minified once when the companion loads. The couponFields fragment definition is included
         * because the mutation body spreads ...couponFields.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation clipCoupon(${'$'}id : String!) {\n" +
                "  clipCoupon(id: ${'$'}id) {\n" +
                "    __typename\n" +
                "    ...couponFields\n" +
                "  }\n" +
                "}\n" +
                "fragment couponFields on Coupon {\n" +
                "  __typename\n" +
                "  conditions {\n" +
                "    __typename\n" +
                "    minBasketValue\n" +
                "    minQty\n" +
                "    offerType\n" +
                "  }\n" +
                "  description\n" +
                "  disclaimer\n" +
                "  estValue\n" +
                "  expiryDate\n" +
                "  externalId\n" +
                "  imageUrl\n" +
                "  products {\n" +
                "    __typename\n" +
                "    sku\n" +
                "  }\n" +
                "  rewards {\n" +
                "    __typename\n" +
                "    offerValue\n" +
                "    rewardQuantity\n" +
                "  }\n" +
                "  shutoffDate\n" +
                "  summary\n" +
                "}")

        /**
         * Matches the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "clipCoupon"
        }
    }

    @Transient
    val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("id", this@ClipCouponMutation.couponId)
            }
        }

        // LinkedHashMap keeps insertion order, and with its single entry the map is always
        // {id=couponId}.
        override fun valueMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
            this["id"] = this@ClipCouponMutation.couponId
        }
    }

    /**
     * Delegates body building to OperationRequestBodyComposer, passing this operation and the
     * flags unchanged.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    // Reads the clipCoupon list of the response into Data
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        // Reads the list named by Data.FIELDS[0] and maps each element through
        // ClipCouponListItemReader. The field is declared optional, so the list itself may come
        // back null and is stored as is.
        override fun map(responseReader: ResponseReader): Data {
            val clipCoupons = responseReader.readList(Data.FIELDS[0], ClipCouponListItemReader)
            return Data(clipCoupons)
        }
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is both the operation data type and the wrapped type, so it is returned unchanged, null
     * included.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * Equality and hashCode use couponId alone, so two instances for the same coupon are equal and
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ClipCouponMutation)return false
        if (this.couponId != other.couponId) return false

        return true
    }

    override fun hashCode(): Int {
        return this.couponId.hashCode()
    }

    override fun toString(): String =
            "ClipCouponMutation(id=$couponId)"

    /**
     * One clipped coupon as returned, holding its GraphQL typename plus the couponFields fragment
     * parsed by ClipCouponReader.
     */
    class ClipCoupon(
        val __typename: String,
        val fragments: Fragments
    ) {
        class Fragments(
            val couponFields: CouponFields
        ) {
            companion object {
                /**
                 * ClipCouponReader passes FIELDS[0] together with CouponFieldsReader to
                 * readFragment, so the fragment is read from this field.
                 */
                val FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null))
            }

            override fun toString(): String =
                    "Fragments(couponFields=$couponFields)"

            override fun equals(other: Any?): Boolean {
                if (this === other) return true

                if (other !is Fragments)return false
                if (this.couponFields != other.couponFields) return false

                return true
            }

            override fun hashCode(): Int {
                return this.couponFields.hashCode()
            }
        }

        companion object {
            /**
             * ClipCouponReader reads the typename through FIELDS[0], which is declared as a
             * non-optional string field.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename",
                            null, false, null),
                    ResponseField.forString("__typename", "__typename",
                            null, false, null))
        }

        override fun toString(): String =
                "ClipCoupon(__typename=$__typename, fragments=$fragments)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ClipCoupon)return false
            if (this.__typename != other.__typename) return false
            if (this.fragments != other.fragments) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the two hashes with a multiplier of 31: a typename hash of 2 and a
            // fragments hash of 5 give 31*2+5 = 67.
            var result = this.__typename.hashCode()
            result = 31 * result + this.fragments.hashCode()
            return result
        }
    }

    class Data(
        val clipCoupons: List<ClipCoupon?>?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // A null list is handed to writeList as is. Inside it, each non-null coupon is
                // wrapped in a ClipCouponMarshaller and each null element writes a null object, so
                // list positions are kept.
                writer.writeList(FIELDS[0], this@Data.clipCoupons) { list: List<ClipCoupon?>?, listItemWriter: ResponseWriter.ListItemWriter ->
                    list?.forEach { listItemWriter.writeObject(it?.let { clipCoupon -> ClipCouponMarshaller(clipCoupon) }) }
                }
            }
        }

        override fun toString(): String =
                "Data(clipCoupon=$clipCoupons)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is Data)return false
            if (this.clipCoupons != other.clipCoupons) return false

            return true
        }

        override fun hashCode(): Int {
            // A null list hashes to 0, which is consistent with equals treating two null lists as
            // equal.
            return this.clipCoupons?.hashCode() ?: 0
        }

        companion object {
            /**
             * Declares the optional clipCoupon list, whose id argument is bound to the operation
             * variable "id", so the value sent comes from the variables object.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forList("clipCoupon", "clipCoupon", mapOf<String, Any>(
                            "id" to mapOf<String, Any>(
                                    "kind" to "Variable",
                            "variableName" to "id"
                    )), true, null)
                    )
        }
    }
}
