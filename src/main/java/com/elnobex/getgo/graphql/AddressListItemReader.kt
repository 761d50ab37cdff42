/*
 * Reads one element of an address list by handing that element's object to AddressReader.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object AddressListItemReader : (ResponseReader.ListItemReader) -> FetchUserAddressesQuery.Address {
    override fun invoke(reader: ResponseReader.ListItemReader) = reader.readObject(AddressReader)
}
