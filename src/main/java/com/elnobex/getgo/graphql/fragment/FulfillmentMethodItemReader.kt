package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader
import com.elnobex.getgo.graphql.type.ProductFulfillmentMethod

/**
 * Each element must be non-null, since the read is forced, even though the return type allows
 * null.
 */
object FulfillmentMethodItemReader : Function1<ListItemReader, ProductFulfillmentMethod> {
  override fun invoke(reader: ListItemReader): ProductFulfillmentMethod {
      // Raw values without a matching constant map to UNKNOWN__
      return reader.readString()!!.let { value ->
        ProductFulfillmentMethod.values().find { it.rawValue == value } ?: ProductFulfillmentMethod.UNKNOWN__ }
    }
}
