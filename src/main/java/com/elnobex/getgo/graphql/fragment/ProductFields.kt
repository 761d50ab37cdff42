/*
 * Holds the product model of the productFields fragment and the image, nutrition facts and promo
 * fragments it embeds, each with a marshaller that writes back by index into its own field array.
 * ProductFields.marshaller is the entry point: scalars go out directly, enums as rawValue strings,
 * the circular through Circular.marshaller, the promo through PromoMarshaller, and each list
 * through a writer named in the package. Marshallers.kt holds the per-item marshallers, such as
 * ImageMarshaller, that write a nested type's __typename and then call the embedded fragment's
 * marshaller. Image, NutritionFact, Promo and Coupon share one pattern: a typename array and a
 * fragment array, each built by a private helper.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.getgo.graphql.type.CustomType
import com.elnobex.getgo.graphql.type.PricingModel
import com.elnobex.getgo.graphql.type.ProductFulfillmentMethod
import com.elnobex.getgo.graphql.type.PromoType
import com.elnobex.getgo.graphql.type.RestrictionType

/**
 * The productFields fragment as ProductEdgesWithoutFacetProductFieldsReader reads it, by the
 * indexes of [fields]; the nested types carry their own fragments.
 */
data class ProductFields(
    val id: String,
    val objectId: String?,
    val title: String,
    val images: List<Image?>?,
    val circular: Circular?,
    val brand: String,
    val sku: String,
    val description: String?,
    val price: String,
    val unitPrice: String,
    val unitPriceLabel: String?,
    val sizeLabel: String?,
    val packageSize: String?,
    val sizes: List<Double?>?,
    val weight: Double?,
    val upc: String?,
    val ingredients: String?,
    val healthClaims: List<String?>?,
    val nutritionFacts: List<NutritionFact?>?,
    val label: String?,
    val pricingModel: PricingModel,
    val promo: Promo?,
    val restrictions: List<Restriction?>,
    val coupons: List<Coupon?>,
    val fulfillmentMethods: List<ProductFulfillmentMethod?>?,
    val categoryNames: List<String?>?
) {
    /**
     * Writes 26 entries, indexes 0 to 25, in the order of fields; there is no __typename at this
     * level, so index 0 is the product id.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], id)
        // objectId is a nullable custom ID, so its entry must be cast to CustomTypeField; that
        // cast holds only while index 1 is built with forCustomType.
        writer.writeCustom(fields[1] as ResponseField.CustomTypeField, objectId)
        writer.writeString(fields[2], title)
        writer.writeList(fields[3], images, ImagesWriter)
        // A null circular sends writeObject a null marshaller instead of calling
        // Circular.marshaller.
        writer.writeObject(fields[4], circular?.marshaller())
        writer.writeString(fields[5], brand)
        writer.writeString(fields[6], sku)
        writer.writeString(fields[7], description)
        // price and unitPrice are required and stay strings; nothing here parses them as numbers.
        writer.writeString(fields[8], price)
        writer.writeString(fields[9], unitPrice)
        writer.writeString(fields[10], unitPriceLabel)
        writer.writeString(fields[11], sizeLabel)
        writer.writeString(fields[12], packageSize)
        // sizes is a list of nullable Doubles; like every list here it goes to its own named
        // writer.
        writer.writeList(fields[13], sizes, SizesWriter)
        writer.writeDouble(fields[14], weight)
        writer.writeString(fields[15], upc)
        writer.writeString(fields[16], ingredients)
        writer.writeList(fields[17], healthClaims, HealthClaimsWriter)
        writer.writeList(fields[18], nutritionFacts, NutritionFactsWriter)
        writer.writeString(fields[19], label)
        // pricingModel is a required enum, written as its rawValue string; there is no null branch
        // because the property is non-null.
        writer.writeString(fields[20], pricingModel.rawValue)
        // A present promo is wrapped in PromoMarshaller, which writes its type name and then its
        // promoFields fragment; an absent one gives null.
        writer.writeObject(fields[21], promo?.let { PromoMarshaller(it) })
        // restrictions and coupons are the two non-null lists, matching their false optional flag
        // in fields, though single items may still be null.
        writer.writeList(fields[22], restrictions, RestrictionsWriter)
        writer.writeList(fields[23], coupons, CouponsWriter)
        // fulfillmentMethods is a nullable list of enum values.
        writer.writeList(fields[24], fulfillmentMethods, FulfillmentMethodsWriter)
        writer.writeList(fields[25], categoryNames, CategoryNamesWriter)
    }

    /**
     * Image has no marshaller of its own; ImageMarshaller writes its type name and imageFields
     * fragment.
     */
    data class Image(val __typename: String, val fragments: Fragments) {
        data class Fragments(val imageFields: ImageFields) {
            companion object {
                /**
                 * fragmentFields builds a fresh one-entry array each call, so every Fragments
                 * companion holds its own copy.
                 */
                val responseFields = fragmentFields()
            }
        }

        companion object {
            /**
             * typenameFields likewise returns a new array per call; the per-item marshallers write
             * only index 0 of it.
             */
            val responseFields = typenameFields()
        }
    }

    /**
     * The weekly circular a product is on, as start and end dates.
     */
    data class Circular(val __typename: String, val startDate: String, val endDate: String) {
        /**
         * Both dates are required and written as plain strings, in the order of responseFields; no
         * date parsing happens here.
         */
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeString(responseFields[1], startDate)
            writer.writeString(responseFields[2], endDate)
        }

        companion object {
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("startDate", "startDate", null, false, null),
                ResponseField.forString("endDate", "endDate", null, false, null))
        }
    }

    /**
     * Written by NutritionFactMarshaller, which writes the type name and then the
     * nutritionFactsFields fragment.
     */
    data class NutritionFact(val __typename: String, val fragments: Fragments) {
        data class Fragments(val nutritionFactsFields: NutritionFactsFields) {
            companion object {
                val responseFields = fragmentFields()
            }
        }

        companion object {
            val responseFields = typenameFields()
        }
    }

    /**
     * Reached through PromoMarshaller from ProductFields.marshaller, which wraps it only when
     * promo is non-null.
     */
    data class Promo(val __typename: String, val fragments: Fragments) {
        data class Fragments(val promoFields: PromoFields) {
            companion object {
                val responseFields = fragmentFields()
            }
        }

        companion object {
            val responseFields = typenameFields()
        }
    }

    /**
     * Restriction carries no fragment: the response field is named restrictionType while the
     * property is type, and RestrictionMarshaller writes its rawValue at index 1.
     */
    data class Restriction(val __typename: String, val type: RestrictionType) {
        companion object {
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forEnum("restrictionType", "restrictionType", null, false, null))
        }
    }

    /**
     * Written by CouponMarshaller, which follows the type name with the couponFields fragment.
     */
    data class Coupon(val __typename: String, val fragments: Fragments) {
        data class Fragments(val couponFields: CouponFields) {
            companion object {
                val responseFields = fragmentFields()
            }
        }

        companion object {
            val responseFields = typenameFields()
        }
    }

    companion object {
        /**
         * Nine entries carry false as the optional flag: id, title, brand, sku, price, unitPrice,
         * pricingModel, restrictions and coupons, the same nine properties that are non-null
         * above. Reordering this array moves where marshaller writes each value, since it
         * addresses fields only by index.
         */
        val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("id", "id", null, false, null),
            ResponseField.forCustomType("objectId", "objectId", null, true, CustomType.ID, null),
            ResponseField.forString("title", "title", null, false, null),
            ResponseField.forList("images", "images", null, true, null),
            ResponseField.forObject("circular", "circular", null, true, null),
            ResponseField.forString("brand", "brand", null, false, null),
            ResponseField.forString("sku", "sku", null, false, null),
            ResponseField.forString("description", "description", null, true, null),
            ResponseField.forString("price", "price", null, false, null),
            ResponseField.forString("unitPrice", "unitPrice", null, false, null),
            ResponseField.forString("unitPriceLabel", "unitPriceLabel", null, true, null),
            ResponseField.forString("sizeLabel", "sizeLabel", null, true, null),
            ResponseField.forString("packageSize", "packageSize", null, true, null),
            ResponseField.forList("sizes", "sizes", null, true, null),
            ResponseField.forDouble("weight", "weight", null, true, null),
            ResponseField.forString("upc", "upc", null, true, null),
            ResponseField.forString("ingredients", "ingredients", null, true, null),
            ResponseField.forList("healthClaims", "healthClaims", null, true, null),
            ResponseField.forList("nutritionFacts", "nutritionFacts", null, true, null),
            ResponseField.forString("label", "label", null, true, null),
            ResponseField.forEnum("pricingModel", "pricingModel", null, false, null),
            ResponseField.forObject("promo", "promo", null, true, null),
            ResponseField.forList("restrictions", "restrictions", null, false, null),
            ResponseField.forList("coupons", "coupons", null, false, null),
            ResponseField.forList("fulfillmentMethods", "fulfillmentMethods", null, true, null),
            ResponseField.forList("categoryNames", "categoryNames", null, true, null)
        )

        // A nested object's own __typename; the second entry stands for its fragment spread.
        private fun typenameFields(): Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null))

        /**
         * One forFragment entry keyed on __typename, standing for the spread of the matching
         * fragment in each Fragments class.
         */
        private fun fragmentFields(): Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null))
    }
}

/**
 * The imageFields fragment as ImageFieldsReader reads it: only the type name is required.
 */
data class ImageFields(
    val __typename: String,
    val sourceUrl: String?,
    val webpUrl: String?,
    val description: String?,
    val size: Int?,
    val width: Int?,
    val height: Int?
) {
    /**
     * Writes the seven entries in array order; only __typename is required, and the size and
     * dimension values go out as nullable Ints.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeString(responseFields[1], sourceUrl)
        writer.writeString(responseFields[2], webpUrl)
        writer.writeString(responseFields[3], description)
        writer.writeInt(responseFields[4], size)
        writer.writeInt(responseFields[5], width)
        writer.writeInt(responseFields[6], height)
    }

    companion object {
        /**
         * All entries but the first are optional, which is why every property but __typename is
         * nullable.
         */
        val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("sourceUrl", "sourceUrl", null, true, null),
            ResponseField.forString("webpUrl", "webpUrl", null, true, null),
            ResponseField.forString("description", "description", null, true, null),
            ResponseField.forInt("size", "size", null, true, null),
            ResponseField.forInt("width", "width", null, true, null),
            ResponseField.forInt("height", "height", null, true, null))
    }
}

/**
 * The nutritionFactsFields fragment as NutritionFactsFieldsReader reads it.
 */
data class NutritionFactsFields(
    val __typename: String,
    val servingSize: String?,
    val servingSizeUnits: String,
    val servingSizes: String?,
    val quantity: Double?,
    val servingsPerContainer: Int?,
    val dailyValuesGuidelines: String?,
    val leftColumnRows: String?
) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        // servingSize is declared as a custom ID type, hence the cast; it holds a nullable String.
        writer.writeCustom(responseFields[1] as ResponseField.CustomTypeField, servingSize)
        // servingSizeUnits is the one required field besides __typename; a null here is impossible
        // because the property is non-null.
        writer.writeString(responseFields[2], servingSizeUnits)
        writer.writeString(responseFields[3], servingSizes)
        writer.writeDouble(responseFields[4], quantity)
        writer.writeInt(responseFields[5], servingsPerContainer)
        writer.writeString(responseFields[6], dailyValuesGuidelines)
        writer.writeString(responseFields[7], leftColumnRows)
    }

    companion object {
        val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("servingSize", "servingSize", null, true, CustomType.ID, null),
            ResponseField.forString("servingSizeUnits", "servingSizeUnits", null, false, null),
            ResponseField.forString("servingSizes", "servingSizes", null, true, null),
            ResponseField.forDouble("quantity", "quantity", null, true, null),
            ResponseField.forInt("servingsPerContainer", "servingsPerContainer", null, true, null),
            ResponseField.forString("dailyValuesGuidelines", "dailyValuesGuidelines", null, true, null),
            ResponseField.forString("leftColumnRows", "leftColumnRows", null, true, null))
    }
}

/**
 * The promoFields fragment as PromoFieldsReader reads it.
 */
data class PromoFields(
    val __typename: String,
    val code: String?,
    val type: PromoType,
    val miniumOrder: Int,
    val shortBlurb: String?
) {
    /**
     * Writes five entries in array order, with the required type enum as its rawValue string at
     * index 2.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeString(responseFields[1], code)
        writer.writeString(responseFields[2], type.rawValue)
        // miniumOrder is a required Int, written as given with no null branch.
        writer.writeInt(responseFields[3], miniumOrder)
        writer.writeString(responseFields[4], shortBlurb)
    }

    companion object {
        val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("code", "code", null, true, null),
            ResponseField.forEnum("type", "type", null, false, null),
            ResponseField.forInt("miniumOrder", "miniumOrder", null, false, null),
            ResponseField.forString("shortBlurb", "shortBlurb", null, true, null))
    }
}
