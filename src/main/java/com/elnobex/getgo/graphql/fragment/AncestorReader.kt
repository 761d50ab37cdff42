/*
 * Builds one CategoryFields.Ancestors from a response object by reading __typename, externalId and
 * name at FIELDS indexes 0 to 2; AncestorsListReader uses it for each list element.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads a single ancestor category object.
 */
object AncestorReader : (ResponseReader) -> CategoryFields.Ancestors {
  override fun invoke(reader: ResponseReader): CategoryFields.Ancestors {
    // The !! makes a missing __typename or name throw NullPointerException, while externalId is
    // not asserted.
    return CategoryFields.Ancestors(
      __typename = reader.readString(CategoryFields.Ancestors.FIELDS[0])!!,
      externalId = reader.readCustomType<String>(CategoryFields.Ancestors.FIELDS[1] as ResponseField.CustomTypeField),
      name = reader.readString(CategoryFields.Ancestors.FIELDS[2])!!
    )
  }
}
