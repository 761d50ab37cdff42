package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import fragments.PhoneFields

/**
 * Adapts PhoneFields.fromReader so it can be passed to readFragment.
 */
object PhoneFieldsReader : (ResponseReader) -> PhoneFields {
    override fun invoke(reader: ResponseReader): PhoneFields = PhoneFields.fromReader(reader)
}
