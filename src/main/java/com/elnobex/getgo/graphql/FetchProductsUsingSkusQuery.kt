/*
 * Describes one GraphQL query that fetches a page of products for a store from a list of SKUs, and
 * turns its JSON response into typed objects. The variables object lists the constructor arguments
 * as a map and also writes them through a marshaller. composeRequestBody passes the whole
 * operation, including QUERY_DOCUMENT, to the library. On the way back, DataMapper reads the
 * aliased products field and hands the nested reader to ProductsFieldReader, which builds Products
 * and its fragment holder. Data.FIELDS ties each server argument to a variable name, so those
 * names must stay in step with the keys in valueMap.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import com.elnobex.getgo.graphql.fragment.ProductEdgesWithoutFacet
import okio.ByteString

/**
 * Holds the query's inputs. cursor and ignoreFulfillmentMethod are Input wrappers, so a caller can
 * leave them out of the request entirely, which the nullable $cursor and $ignoreFulfillmentMethod
 * in the document allow. The other three inputs are always sent.
 */
class FetchProductsUsingSkusQuery(
    val storeCode: String,
    val pageSize: Int,
    val cursor: Input<String>,
    val ignoreFulfillmentMethod: Input<Boolean>,
    val skus: List<String>
) : Query<FetchProductsUsingSkusQuery.Data, FetchProductsUsingSkusQuery.Data, Operation.Variables>, ParsedOperation<FetchProductsUsingSkusQuery.Data, FetchProductsUsingSkusQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a fresh map on each call. An optional input that is not defined gets no key at
        // all, so an absent cursor differs from a defined one holding null, which is stored as a
        // null entry. For example, storeCode "a", pageSize 20, an absent cursor,
        // ignoreFulfillmentMethod false and skus ["1"] give four keys.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["storeCode"] = this@FetchProductsUsingSkusQuery.storeCode
            result["pageSize"] = this@FetchProductsUsingSkusQuery.pageSize
            if (this@FetchProductsUsingSkusQuery.cursor.defined) {
                result["cursor"] = this@FetchProductsUsingSkusQuery.cursor.value
            }
            if (this@FetchProductsUsingSkusQuery.ignoreFulfillmentMethod.defined) {
                result["ignoreFulfillmentMethod"] = this@FetchProductsUsingSkusQuery.ignoreFulfillmentMethod.value
            }
            result["skus"] = this@FetchProductsUsingSkusQuery.skus
            return result
        }

        // Writes the same variables as valueMap, in the same order, through typed writers, so
        // adding a variable means changing both places. An empty skus list still writes a skus
        // entry, just with no items.
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("storeCode", this@FetchProductsUsingSkusQuery.storeCode)
                writer.writeInt("pageSize", this@FetchProductsUsingSkusQuery.pageSize)
                if (this@FetchProductsUsingSkusQuery.cursor.defined) {
                    writer.writeString("cursor", this@FetchProductsUsingSkusQuery.cursor.value)
                }
                if (this@FetchProductsUsingSkusQuery.ignoreFulfillmentMethod.defined) {
                    writer.writeBoolean("ignoreFulfillmentMethod", this@FetchProductsUsingSkusQuery.ignoreFulfillmentMethod.value)
                }
                writer.writeList("skus") { listItemWriter ->
                    this@FetchProductsUsingSkusQuery.skus.forEach { listItemWriter.writeString(it) }
                }
            }
        }
    }

    /**
     * Builds the request body bytes by passing this whole operation, its flags and the scalar
     * adapters to the library composer, so the composer can draw on the document, name, id and
     * variables defined here.
     */
    override fun composeRequestBody(
        autoPersist: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument,
            scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data and the wrapped data type are the same class, so the data is returned unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * The id is a fixed literal, so it does not change when QUERY_DOCUMENT is edited.
     */
    override fun operationId(): String = "c67943c44501d9a2061e8877540dfe6f5da8da5d0eda4c3d126a51f8f90be0ab"

    /**
     * Compares all five inputs by value, so two queries built from equal arguments are equal; the
     * Input fields compare through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FetchProductsUsingSkusQuery) return false
        if (this.storeCode != other.storeCode) return false
        if (this.pageSize != other.pageSize) return false
        if (this.cursor != other.cursor) return false
        if (this.ignoreFulfillmentMethod != other.ignoreFulfillmentMethod) return false
        if (this.skus != other.skus) return false
        return true
    }

    /**
     * Combines the same five fields with the usual multiply-by-31 step, which keeps hashCode
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = this.storeCode.hashCode()
        result = 31 * result + this.pageSize.hashCode()
        result = 31 * result + this.cursor.hashCode()
        result = 31 * result + this.ignoreFulfillmentMethod.hashCode()
        result = 31 * result + this.skus.hashCode()
        return result
    }

    override fun toString(): String = "FetchProductsUsingSkusQuery(storeCode=$storeCode, pageSize=$pageSize, cursor=$cursor, ignoreFulfillmentMethod=$ignoreFulfillmentMethod, skus=$skus)"

    class DataMapper : ResponseFieldMapper<Data> {
        /**
         * Reads the aliased products object through Data.FIELDS[0]. A null products field yields
         * null, since the field is declared optional and Data.products is nullable; otherwise the
         * nested reader goes to ProductsFieldReader.
         */
        override fun map(responseReader: ResponseReader): Data {
            val readProducts = responseReader.readObject<Products>(Data.FIELDS[0]) { reader ->
                ProductsFieldReader(reader)
            }

            return Data(products = readProducts)
        }
    }

    data class Data(
        val products: Products?
    ) : Operation.Data {
        /**
         * Writes products back under the same field definition, or null when there is none,
         * mirroring what DataMapper reads.
         */
        override fun marshaller(): ResponseFieldMarshaller = object :
                ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(FIELDS[0], products?.let { ProductsMarshaller(it) })
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (this.products != other.products) return false
            return true
        }

        override fun hashCode(): Int {
            return this.products?.hashCode() ?: 0
        }

        override fun toString(): String = "Data(products=$products)"

        companion object {
            /**
             * Maps the server field fetchProducts to the response name products and binds each
             * argument to a variable: first comes from pageSize and after from cursor. The
             * variableName strings must match the keys that valueMap() produces.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "products",
                    "fetchProducts",
                    mapOf(
                            "first" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "pageSize"
                                ),
                            "storeCode" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "storeCode"
                                ),
                            "after" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "cursor"
                                ),
                            "ignoreFulfillmentMethod" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "ignoreFulfillmentMethod"
                                ),
                            "skus" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "skus"
                                )
                        ),
                    true,
                    null
                )
            )
        }
    }

    /**
     * Typed result of the products field: the server type name plus the fragment data that
     * ProductsFieldReader parses from the same JSON object.
     */
    class Products(
        val typename: String,
        val fragments: FetchProductsUsingSkusQuery.Products.Fragments
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Products) return false
            if (this.typename != other.typename) return false
            if (this.fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int {
            var result = this.typename.hashCode()
            result = 31 * result + this.fragments.hashCode()
            return result
        }

        override fun toString(): String = "Products(__typename=$typename, fragments=$fragments)"

        class Fragments(
            val productEdgesWithoutFacet: ProductEdgesWithoutFacet
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (this.productEdgesWithoutFacet != other.productEdgesWithoutFacet) return false
                return true
            }

            override fun hashCode(): Int {
                return this.productEdgesWithoutFacet.hashCode()
            }

            override fun toString(): String = "Fragments(productEdgesWithoutFacet=$productEdgesWithoutFacet)"

            companion object {
                /**
                 * Defines a fragment field keyed on __typename that ProductsFieldReader passes to
                 * readFragment, so the fragment is parsed from the products object itself rather
                 * than from a nested child.
                 */
                val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )
            }
        }

        companion object {
            /**
             * ProductsFieldReader reads only FIELDS[0], a non-optional __typename string.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )
        }
    }

    companion object {
        /**
         * Minified once, when the companion is first loaded. The text declares cursor and
         * ignoreFulfillmentMethod as nullable and the other variables as required, matching which
         * constructor inputs are wrapped in Input. Its productEdgesWithoutFacet selection has to
         * cover what that fragment's reader expects.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query FetchProductsUsingSkus(\$storeCode: String!, \$pageSize : Int!, \$cursor: String, \$ignoreFulfillmentMethod : Boolean, \$skus:[String]!) {\n" +
                "  products: fetchProducts(first: \$pageSize, storeCode: \$storeCode, after: \$cursor, ignoreFulfillmentMethod:\$ignoreFulfillmentMethod, skus:\$skus) {\n" +
                "    __typename\n" +
                "    ...productEdgesWithoutFacet\n" +
                "  }\n" +
                "}\n" +
                "fragment productEdgesWithoutFacet on ProductConnection {\n" +
                "  __typename\n" +
                "  pageInfo {\n" +
                "    __typename\n" +
                "    endCursor\n" +
                "    startCursor\n" +
                "    hasNextPage\n" +
                "  }\n" +
                "  edges {\n" +
                "    __typename\n" +
                "    node {\n" +
                "      __typename\n" +
                "      ...productFields\n" +
                "    }\n" +
                "  }\n" +
                "  total\n" +
                "  queryId\n" +
                "}\n" +
                "fragment productFields on Product {\n" +
                "  __typename\n" +
                "  id\n" +
                "  name\n" +
                "  images {\n" +
                "    __typename\n" +
                "    ...imageFields\n" +
                "  }\n" +
                "  circular {\n" +
                "    __typename\n" +
                "    startDate\n" +
                "    endDate\n" +
                "  }\n" +
                "  price\n" +
                "  sku\n" +
                "  brand\n" +
                "  unitPrice\n" +
                "  vendor\n" +
                "  displayItemSize\n" +
                "  displayPricePerUnit\n" +
                "  comparedPrice\n" +
                "  sizes\n" +
                "  sizeOfFirstAdd\n" +
                "  description\n" +
                "  ingredients\n" +
                "  healthClaims\n" +
                "  nutritionFacts {\n" +
                "    __typename\n" +
                "    ...nutritionFactsFields\n" +
                "  }\n" +
                "  warnings\n" +
                "  pricingModel\n" +
                "  promo {\n" +
                "    __typename\n" +
                "    ...promoFields\n" +
                "  }\n" +
                "  restrictions {\n" +
                "    __typename\n" +
                "    restrictionType\n" +
                "  }\n" +
                "  sizeOfFirstAdd\n" +
                "  coupons {\n" +
                "    __typename\n" +
                "    ...couponFields\n" +
                "  }\n" +
                "  fulfillmentMethods\n" +
                "  categoryNames\n" +
                "}\n" +
                "fragment imageFields on Image {\n" +
                "  __typename\n" +
                "  url\n" +
                "  kind\n" +
                "  format\n" +
                "  width\n" +
                "  height\n" +
                "  fileSize\n" +
                "}\n" +
                "fragment nutritionFactsFields on NutritionFact {\n" +
                "  __typename\n" +
                "  id\n" +
                "  name\n" +
                "  dailyValue\n" +
                "  percentage\n" +
                "  amount\n" +
                "  units\n" +
                "  quantity\n" +
                "}\n" +
                "fragment promoFields on Promo {\n" +
                "  __typename\n" +
                "  badgeText\n" +
                "  promoType\n" +
                "  qty\n" +
                "  terms\n" +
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
         * Returns the same name that follows the query keyword in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "FetchProductsUsingSkus"
        }
    }
}
