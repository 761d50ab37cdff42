/*
 * Reads the full ProductFields fragment from a response, walking ProductFields.fields by index
 * from 0 to 25 and feeding each slot to one constructor argument. Scalars are read directly, while
 * lists and nested objects go to per-item readers such as ImageItemReader and CouponItemReader.
 * Fields marked with !! must be present or reading throws, and the others may stay null. The
 * pricing model arrives as a string and becomes a PricingModel enum only when the result is built.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.type.PricingModel
import com.elnobex.getgo.graphql.type.ProductFulfillmentMethod

public object ProductEdgesWithoutFacetProductFieldsReader : Function1<ResponseReader, ProductFields> {
  public override operator fun invoke(reader: ResponseReader): ProductFields {
    // Each index must match its slot in ProductFields.fields, because shifting one would read a
    // different field.
    val id = reader.readString(ProductFields.fields[0])!!
    // Slot 1 must be a ResponseField.CustomTypeField, or the cast throws before anything is read.
    val objectId = reader.readCustomType<kotlin.String>(ProductFields.fields[1] as
        ResponseField.CustomTypeField)
    val title = reader.readString(ProductFields.fields[2])!!
    val images = reader.readList<ProductFields.Image>(ProductFields.fields[3]) { reader ->
      ImageItemReader(reader)
    }
    val circular = reader.readObject<ProductFields.Circular>(ProductFields.fields[4]) { reader ->
      CircularReader(reader)
    }
    val brand = reader.readString(ProductFields.fields[5])!!
    val sku = reader.readString(ProductFields.fields[6])!!
    val description = reader.readString(ProductFields.fields[7])
    val price = reader.readString(ProductFields.fields[8])!!
    val unitPrice = reader.readString(ProductFields.fields[9])!!
    val unitPriceLabel = reader.readString(ProductFields.fields[10])
    val sizeLabel = reader.readString(ProductFields.fields[11])
    val packageSize = reader.readString(ProductFields.fields[12])
    val sizes = reader.readList<Double>(ProductFields.fields[13]) { reader ->
      SizeItemReader(reader)
    }
    val weight = reader.readDouble(ProductFields.fields[14])
    val upc = reader.readString(ProductFields.fields[15])
    val ingredients = reader.readString(ProductFields.fields[16])
    val healthClaims = reader.readList<String>(ProductFields.fields[17]) { reader ->
      HealthClaimItemReader(reader)
    }
    val nutritionFacts = reader.readList<ProductFields.NutritionFact>(ProductFields.fields[18]) {
        reader ->
      NutritionFactItemReader(reader)
    }
    val label = reader.readString(ProductFields.fields[19])
    // Kept as the raw string and asserted non-null, so a missing value throws here, before the
    // enum lookup in the return below.
    val pricingModel = reader.readString(ProductFields.fields[20])!!
    val promo = reader.readObject<ProductFields.Promo>(ProductFields.fields[21]) { reader ->
      PromoReader(reader)
    }
    // Restrictions and coupons are the only lists asserted non-null; every other list here may
    // come back null.
    val restrictions = reader.readList<ProductFields.Restriction>(ProductFields.fields[22]) {
        reader ->
      RestrictionItemReader(reader)
    }!!
    val coupons = reader.readList<ProductFields.Coupon>(ProductFields.fields[23]) { reader ->
      CouponItemReader(reader)
    }!!
    // The item reader yields ProductFulfillmentMethod values directly, so no conversion happens at
    // this level.
    val fulfillmentMethods = reader.readList<ProductFulfillmentMethod>(ProductFields.fields[24]) { reader ->
      FulfillmentMethodItemReader(reader)
    }
    val categoryNames = reader.readList<String>(ProductFields.fields[25]) { reader ->
      CategoryNameItemReader(reader)
    }
    // raw values without a matching constant map to UNKNOWN__
    return ProductFields(id=id, objectId=objectId, title=title, images=images, circular=circular,
        brand=brand, sku=sku, description=description, price=price, unitPrice=unitPrice,
        unitPriceLabel=unitPriceLabel, sizeLabel=sizeLabel, packageSize=packageSize,
        sizes=sizes, weight=weight, upc=upc, ingredients=ingredients, healthClaims=healthClaims,
        nutritionFacts=nutritionFacts, label=label,
        pricingModel=PricingModel.values().find { it.rawValue == pricingModel } ?: PricingModel.UNKNOWN__,
        promo=promo, restrictions=restrictions, coupons=coupons,
        fulfillmentMethods=fulfillmentMethods, categoryNames=categoryNames)
  }
}
