/*
 * Wraps UserFields.invoke(reader) as a function object that can be passed to readFragment.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.UserFields

object UserFieldsReader : (ResponseReader) -> UserFields {
    override fun invoke(reader: ResponseReader) = UserFields.invoke(reader)
}
