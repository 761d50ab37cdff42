/*
 * Wraps AddressFields.fromReader as a function object so it can be passed wherever a response
 * reader function is expected.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.AddressFields

object AddressFieldsReader : (ResponseReader) -> AddressFields {
    override fun invoke(reader: ResponseReader): AddressFields = AddressFields.fromReader(reader)
}
