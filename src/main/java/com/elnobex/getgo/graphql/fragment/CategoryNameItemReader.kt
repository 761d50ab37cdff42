/*
 * Reads each category-name list element as a plain string through the list item reader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader

object CategoryNameItemReader : Function1<ListItemReader, String> {
  override fun invoke(reader: ListItemReader): String = reader.readString()
}
