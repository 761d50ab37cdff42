/*
 * Delegates reading of the CouponFields fragment to CouponFields.invoke, so it can be passed to
 * readFragment as a reader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object CouponFieldsReader : Function1<ResponseReader, CouponFields> {
  override fun invoke(reader: ResponseReader): CouponFields {
    return CouponFields
            .invoke(reader)
        }
}
