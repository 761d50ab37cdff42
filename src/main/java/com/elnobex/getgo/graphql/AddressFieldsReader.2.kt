package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.AddressFields

/**
 * Adapts the fragment's own reader so it can be passed where a plain reader function is expected.
 */
object AddressFieldsReader : (ResponseReader) -> AddressFields {
    override fun invoke(reader: ResponseReader) = AddressFields.fromReader(reader)
}
