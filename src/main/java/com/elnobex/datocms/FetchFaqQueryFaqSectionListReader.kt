/*
 * Adapts one list item to a Section by reading it as an object with FetchFaqQuerySectionReader.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader

object FetchFaqQueryFaqSectionListReader : Function1<ListItemReader, FetchFaqQuery.Section> {
  public override fun invoke(reader: ListItemReader): FetchFaqQuery.Section =
      reader.readObject(FetchFaqQuerySectionReader)
}
