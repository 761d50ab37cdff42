/*
 * Writes each Section as an object through its own marshaller, keeping list order. A null list
 * writes nothing.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter

internal object FetchFaqQueryFaqSectionsWriter : Function2<List<FetchFaqQuery.Section>?, ListItemWriter, Unit> {
  public override fun invoke(value: List<FetchFaqQuery.Section>?, listItemWriter: ListItemWriter):
      Unit {
    value?.forEach { value ->
      listItemWriter.writeObject(value.marshaller())
    }
  }
}
