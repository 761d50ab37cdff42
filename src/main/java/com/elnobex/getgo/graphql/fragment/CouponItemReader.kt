/*
 * Reads one coupon list element by opening it as an object and handing that object's reader to
 * CouponReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader
import com.elnobex.getgo.graphql.fragment.ProductFields.Coupon

object CouponItemReader : Function1<ListItemReader, Coupon> {
  override fun invoke(reader: ListItemReader): Coupon = reader.readObject {
     CouponReader.invoke(it)
 }
}
