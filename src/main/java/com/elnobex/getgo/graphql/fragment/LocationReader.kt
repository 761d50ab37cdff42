/*
 * Builds an AddressFields.Location by reading typename, lat and lng by index in Location.fields; a
 * null in any of them makes its assertion throw.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object LocationReader : (ResponseReader) -> AddressFields.Location {
    override fun invoke(reader: ResponseReader): AddressFields.Location = AddressFields.Location(__typename = reader
            .readString(AddressFields.Location.fields[0])!!,
            lat = reader.readString(AddressFields.Location.fields[1])!!,
            lng = reader.readString(AddressFields.Location.fields[2])!!
        )
}
