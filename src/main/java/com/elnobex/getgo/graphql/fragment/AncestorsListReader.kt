package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads one item of the ancestors list.
 */
object AncestorsListReader : (ResponseReader.ListItemReader) -> CategoryFields.Ancestors {
  /**
   * Wraps AncestorReader so it can be passed where a list item reader is expected.
   */
  override fun invoke(reader: ResponseReader.ListItemReader): CategoryFields.Ancestors {
    return reader.readObject(AncestorReader)
  }
}
