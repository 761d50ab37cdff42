/*
 * Builds a CreateUserAddress from a response object in field order: a required string at index 0,
 * a custom-typed value read as String at index 1, and an address list read through
 * AddressListItemReader.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.ResponseField
import com.elnobex.getgo.graphql.CreateUserAddressMutation.CreateUserAddress
import com.apollographql.apollo.api.internal.ResponseReader

object CreateUserAddressReader : Function1<ResponseReader, CreateUserAddress> {
    override fun invoke(reader: ResponseReader): CreateUserAddress = CreateUserAddress(
            reader.readString(CreateUserAddress.FIELDS[0])!!,
            reader.readCustomType<String>(CreateUserAddress.FIELDS[1] as ResponseField.CustomTypeField),
            reader.readList(CreateUserAddress.FIELDS[2], AddressListItemReader)
    )
}
