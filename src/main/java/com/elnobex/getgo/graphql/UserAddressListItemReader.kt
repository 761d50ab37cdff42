/*
 * Unwraps one list element as an object and parses it with UserAddressItemReader.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object UserAddressListItemReader : (ResponseReader.ListItemReader) -> UserAddressItem {
    override fun invoke(reader: ResponseReader.ListItemReader): UserAddressItem = reader.readObject(UserAddressItemReader)
}
