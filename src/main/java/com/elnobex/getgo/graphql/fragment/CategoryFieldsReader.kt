/*
 * Builds a CategoryFields by reading each value by its index in CategoryFields.fields. The
 * ancestors and children list elements go through AncestorsListReader and ChildrenListReader.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

object CategoryFieldsReader : (ResponseReader) -> CategoryFields {
    /**
     * typename, childCount, name and path are asserted non-null and throw if they are absent; the
     * other values are passed on without an assertion.
     */
    override fun invoke(reader: ResponseReader): CategoryFields = CategoryFields(
        __typename = reader.readString(CategoryFields.fields[0])!!,
        ancestors = reader.readList(CategoryFields.fields[1], AncestorsListReader),
        children = reader.readList(CategoryFields.fields[2], ChildrenListReader),
        childCount = reader.readInt(CategoryFields.fields[3])!!,
        description = reader.readString(CategoryFields.fields[4]),
        id = reader.readCustomType<String>(CategoryFields.fields[5] as ResponseField.CustomTypeField),
        imageUrl = reader.readString(CategoryFields.fields[6]),
        name = reader.readString(CategoryFields.fields[7])!!,
        path = reader.readString(CategoryFields.fields[8])!!,
        level = reader.readString(CategoryFields.fields[9])
    )
}
