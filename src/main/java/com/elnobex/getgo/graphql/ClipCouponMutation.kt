package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.elnobex.getgo.graphql.fragment.CouponFields
import generated.ClipCouponMarshaller
import okio.ByteString

/**
 * Mutation that clips one coupon by id; the response is read as a list of coupons, each carrying
 * the couponFields fragment.
 */
class ClipCouponMutation(
    val couponId: String
) : g6.j_2<ClipCouponMutation.Data, ClipCouponMutation.Data, g6.k_2.b_2> {
    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT; it must be updated whenever the document text
         * changes.
         */
        const val OPERATION_ID: String =
                "2b86b2e455f15a8cb52d34bb21c973a517281b8fbd3de9bce91b774597554458"

        /**
         * Only the "id" variable is declared; it must match the key written by variables and the
         * variableName in Data.FIELDS.
         */
        val QUERY_DOCUMENT: String = i6.h_2.a(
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

        val OPERATION_NAME: g6.l_2 = object : g6.l_2 {
            override fun name(): String = "clipCoupon"
        }
    }

    /**
     * Transient so serializing the operation skips this anonymous object; it is rebuilt from
     * couponId.
     */
    @Transient
    val variables: g6.k_2.b_2 = object : g6.k_2.b_2() {
        override fun b(): i6.e_2 = object : i6.e_2 {
            override fun a(writer: i6.f_2) {
                // The key "id" must match the $id declared in QUERY_DOCUMENT.
                writer.d("id", this@ClipCouponMutation.couponId)
            }
        }

        // LinkedHashMap keeps insertion order, so the map lists variables in the order written.
        override fun c(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
            this["id"] = this@ClipCouponMutation.couponId
        }
    }

    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            i6.g_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    // Reads the clipCoupon list of the response into Data
    override fun c(): i6.j_2<Data> = object : i6.j_2<Data> {
        override fun a(responseReader: i6.m_2): Data {
            // The list may be null, and so may its items, as ClipCouponListItemReader returns
            // ClipCoupon?.
            val clipCoupons = responseReader.f(Data.FIELDS[0], ClipCouponListItemReader)
            return Data(clipCoupons)
        }
    }

    override fun d(): String = QUERY_DOCUMENT

    /**
     * Data passes through unchanged; no wrapping is applied.
     */
    override fun e(data: Data?): Data? = data

    override fun f(): g6.k_2.b_2 = variables

    override fun name(): g6.l_2 = OPERATION_NAME

    override fun b(): String = OPERATION_ID

    /**
     * Equality depends only on couponId, so two mutations for the same coupon are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ClipCouponMutation)return false
        if (this.couponId != other.couponId) return false

        return true
    }

    override fun hashCode(): Int {
        // Kept in step with equals: couponId alone.
        return this.couponId.hashCode()
    }

    override fun toString(): String =
            "ClipCouponMutation(id=$couponId)"

    /**
     * One coupon from the response; its fields live in the couponFields fragment.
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
                 * Read with forFragment, so the whole object is handed to CouponFieldsReader.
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
             * ClipCouponReader reads only FIELDS[0].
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
            var result = this.__typename.hashCode()
            result = 31 * result + this.fragments.hashCode()
            return result
        }
    }

    /**
     * clipCoupons stays null when the response field is null, and is not turned into an empty
     * list.
     */
    class Data(
        val clipCoupons: List<ClipCoupon?>?
    ) : g6.k_2.a_2 {
        override fun a(): i6.k_2 = object : i6.k_2 {
            override fun a(writer: i6.q_2) {
                // Null items are written as nulls, so list positions are kept; each non-null item
                // goes through ClipCouponMarshaller.
                writer.d(FIELDS[0], this@Data.clipCoupons) { list: List<ClipCoupon?>?, listItemWriter: i6.q_2.a_2 ->
                    list?.forEach { listItemWriter.c(it?.let { clipCoupon -> ClipCouponMarshaller(clipCoupon) }) }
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
            // A null list hashes to 0, matching equals, under which two nulls are equal.
            return this.clipCoupons?.hashCode() ?: 0
        }

        companion object {
            /**
             * The response key is "clipCoupon", while the property is named clipCoupons; the
             * argument points at the "id" variable.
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
