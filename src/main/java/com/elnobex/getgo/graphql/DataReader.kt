/*
 * Reads a UserAddresses object: the type name comes from the first response field and is asserted
 * non-null, and the address list comes from the second, with each item read through
 * AddressListItemReader.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object DataReader : (ResponseReader) -> FetchUserAddressesQuery.UserAddresses {
    override fun invoke(reader: ResponseReader) = FetchUserAddressesQuery.UserAddresses(
        __typename = reader.readString(FetchUserAddressesQuery.UserAddresses.responseFields[0])!!,
        addresses = reader.readList(FetchUserAddressesQuery.UserAddresses.responseFields[1],
                                    AddressListItemReader)
    )
}
