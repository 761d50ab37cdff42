/*
 * Builds a FetchUserAddressesQuery.Address from one response object, taking the typename from the
 * first response field and the address fragment from AddressFieldsReader.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object AddressReader : (ResponseReader) -> FetchUserAddressesQuery.Address {
    /**
     * Both reads are forced with !!, so a missing typename or fragment throws
     * NullPointerException.
     */
    override fun invoke(reader: ResponseReader) = FetchUserAddressesQuery.Address(
        __typename = reader.readString(FetchUserAddressesQuery.Address.Companion.responseFields[0])!!,
        fragments = FetchUserAddressesQuery.Address.Fragments(
            addressFields = reader.readFragment(FetchUserAddressesQuery.Address.Fragments.Companion
                                                                .responseFields[0],
                                                AddressFieldsReader)!!
        )
    )
}
