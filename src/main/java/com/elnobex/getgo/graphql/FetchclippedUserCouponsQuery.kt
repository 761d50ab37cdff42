/*
 * Defines the parameterless clipped-coupons query for the Apollo client: the minified query text,
 * name and operation id identify the request, and composeRequestBody delegates body building to
 * OperationRequestBodyComposer. Responses go through DataFieldMapper into Data, whose items are
 * ClippedUserCoupon values holding the coupon fragment. Data.marshaller writes the data back out
 * through ClippedUserCouponsMarshaller. Each responseFields array is read by position, so readers
 * and marshallers must follow its order.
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
import com.elnobex.getgo.graphql.fragment.CouponFields
import okio.ByteString

class FetchclippedUserCouponsQuery : Query<FetchclippedUserCouponsQuery.Data, FetchclippedUserCouponsQuery.Data, Operation.Variables>, ParsedOperation<FetchclippedUserCouponsQuery.Data, FetchclippedUserCouponsQuery.Data, Operation.Variables> {
    companion object {
        /**
         * The text is minified once, when the companion is initialized; it asks for every coupon's
         * couponFields fragment, which covers conditions, products, rewards, dates and descriptive
         * fields.
         */
        @JvmField
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query FetchclippedUserCoupons {\n  clippedUserCoupons {\n    __typename\n    ...couponFields\n  }\n}\nfragment couponFields on Coupon {\n  __typename\n  conditions {\n    __typename\n    minBasketValue\n    minQty\n    offerType\n  }\n  description\n  disclaimer\n  estValue\n  expiryDate\n  externalId\n  imageUrl\n  products {\n    __typename\n    sku\n  }\n  rewards {\n    __typename\n    offerValue\n    rewardQuantity\n  }\n  shutoffDate\n  summary\n}")

        @JvmField
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "FetchclippedUserCoupons"
            }
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun responseFieldMapper(): ResponseFieldMapper<FetchclippedUserCouponsQuery.Data> {
        return DataFieldMapper()
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * This is a constant, so it stays the same even if QUERY_DOCUMENT is edited.
     */
    override fun operationId(): String {
        return "c084b1ea8c2afd5bfb445c6bfe1786f2dfed7adf77be62237a8f5724f9a262e7"
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Data and wrapped data are the same type here, so the value passes through unchanged,
     * including null.
     */
    override fun wrapData(data: FetchclippedUserCouponsQuery.Data?): FetchclippedUserCouponsQuery.Data? {
        return data
    }

    /**
     * The query declares no variables, so the shared empty set is returned.
     */
    override fun variables(): Operation.Variables {
        return Operation.EMPTY_VARIABLES
    }

    /**
     * clippedUserCoupons may be null as a whole, and it may also hold null entries.
     */
    data class Data (
        val clippedUserCoupons: List<ClippedUserCoupon?>?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                // This uses responseFields[0], the same field that DataFieldMapper reads, so a
                // write-then-read round trip keeps the list under clippedUserCoupons.
                it.writeList(Data.responseFields[0], clippedUserCoupons, ClippedUserCouponsMarshaller)
            }
        }

        companion object {
            @JvmField
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forList("clippedUserCoupons", "clippedUserCoupons", null, true, null)
            )
        }
    }

    data class ClippedUserCoupon (
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes the type name first, then lets Fragments write the coupon fields into the same
         * writer.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(ClippedUserCoupon.responseFields[0], __typename)
                fragments.marshaller().marshal(it)
            }
        }

        companion object {
            // The second entry stands for the fragment spread
            @JvmField
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )
        }

        /**
         * Holds the coupon fragment, which ClippedUserCouponReader reads as non-null.
         */
        data class Fragments (
            val couponFields: CouponFields
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller {
                    // Delegates to CouponFields with the same writer, so the fragment's fields
                    // land beside __typename rather than nested under a key.
                    couponFields.marshaller().marshal(it)
                }
            }

            companion object {
                /**
                 * ClippedUserCouponReader passes this single fragment field to readFragment.
                 */
                @JvmField
                val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )
            }
        }
    }
}
