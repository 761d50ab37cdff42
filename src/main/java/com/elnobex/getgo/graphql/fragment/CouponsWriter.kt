/*
 * Writes a nullable coupon list as objects, wrapping each coupon in CouponMarshaller; a null list
 * writes nothing, and a null coupon passes null to writeObject.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter
import com.elnobex.getgo.graphql.fragment.ProductFields.Coupon

object CouponsWriter : Function2<List<Coupon?>?, ListItemWriter, Unit> {
  override fun invoke(list: List<Coupon?>?, listItemWriter: ListItemWriter) {
    list?.forEach { value ->
      listItemWriter.writeObject(value?.let { CouponMarshaller(it) })
    }
  }
}
