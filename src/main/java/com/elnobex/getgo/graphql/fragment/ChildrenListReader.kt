package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads one item of the children list.
 */
object ChildrenListReader : (ResponseReader.ListItemReader) -> CategoryFields.Child {
  /**
   * Wraps ChildReader so it can be passed where a list item reader is expected.
   */
  override fun invoke(reader: ResponseReader.ListItemReader): CategoryFields.Child {
    return reader.readObject(ChildReader)
  }
}
