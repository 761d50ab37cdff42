/*
 * Writes fulfillment methods as their raw string values, mirroring FulfillmentMethodItemReader's
 * lookup by rawValue; a null list writes nothing, and a null entry passes null to writeString.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter
import com.elnobex.getgo.graphql.type.ProductFulfillmentMethod

object FulfillmentMethodsWriter : Function2<List<ProductFulfillmentMethod?>?, ListItemWriter, Unit> {
  override fun invoke(list: List<ProductFulfillmentMethod?>?, listItemWriter: ListItemWriter) {
    list?.forEach { value ->
      listItemWriter.writeString(value?.rawValue)
    }
  }
}
