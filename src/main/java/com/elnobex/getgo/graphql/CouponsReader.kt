/*
 * Maps a coupons response object into FetchCouponsQuery.Coupons by reading its __typename string
 * and then the CouponEdges fragment through the same reader; both are forced with !!, so a missing
 * value throws NullPointerException.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.CouponEdges

object CouponsReader : (ResponseReader) -> FetchCouponsQuery.Coupons {
  override fun invoke(reader: ResponseReader): FetchCouponsQuery.Coupons {
      return FetchCouponsQuery.Coupons(
          __typename = reader.readString(FetchCouponsQuery.Coupons.RESPONSE_FIELDS[0])!!,
          fragments = FetchCouponsQuery.Coupons.Fragments(
              couponEdges = reader.readFragment<CouponEdges>(FetchCouponsQuery.Coupons.Fragments.RESPONSE_FIELDS[0]) { _reader ->
                      CouponEdges(_reader)
            }!!
          )
      )
  }
}
