/*
 * Builds one CategoryFields.Child from a response object by reading __typename, externalId and
 * name at FIELDS indexes 0 to 2; ChildrenListReader uses it for each list element.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads a single child category object.
 */
object ChildReader : (ResponseReader) -> CategoryFields.Child {
  override fun invoke(reader: ResponseReader): CategoryFields.Child {
    // The !! makes a missing __typename or name throw NullPointerException, while externalId is
    // not asserted.
    return CategoryFields.Child(
      __typename = reader.readString(CategoryFields.Child.FIELDS[0])!!,
      externalId = reader.readCustomType<String>(CategoryFields.Child.FIELDS[1] as ResponseField.CustomTypeField),
      name = reader.readString(CategoryFields.Child.FIELDS[2])!!
    )
  }
}
