package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.PhoneFields

/**
 * Adapts PhoneFields.invoke so it can be passed to readFragment.
 */
object PhoneFieldsReader : (ResponseReader) -> PhoneFields {
    override fun invoke(reader: ResponseReader): PhoneFields = PhoneFields(reader)
}
