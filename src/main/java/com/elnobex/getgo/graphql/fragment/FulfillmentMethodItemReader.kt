package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader
import com.elnobex.getgo.graphql.type.ProductFulfillmentMethod

/**
 * Each element read here is non-null (the list reader keeps null elements itself), so the read is
 * forced.
 */
object FulfillmentMethodItemReader : Function1<ListItemReader, ProductFulfillmentMethod> {
  override fun invoke(reader: ListItemReader): ProductFulfillmentMethod {
      // Raw values without a matching constant map to UNKNOWN__
      return reader.readString()!!.let { value ->
        ProductFulfillmentMethod.values().find { it.rawValue == value } ?: ProductFulfillmentMethod.UNKNOWN__ }
    }
}
