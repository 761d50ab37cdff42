/*
 * Builds a Coupon from its type name plus the CouponFields fragment, which CouponFieldsReader
 * reads and Coupon.Fragments wraps for the constructor.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.ProductFields.Coupon

object CouponReader : Function1<ResponseReader, Coupon> {
  override fun invoke(reader: ResponseReader): Coupon {
    val __typename: String = reader.readString(Coupon.responseFields[0])!!
    // Forced non-null, so a response without the coupon fields fragment throws here.
    val couponFields = reader.readFragment(Coupon.Fragments.responseFields[0], CouponFieldsReader)!!
    val fragments: Coupon.Fragments = Coupon.Fragments(couponFields)
    return Coupon(__typename, fragments)
  }
}
