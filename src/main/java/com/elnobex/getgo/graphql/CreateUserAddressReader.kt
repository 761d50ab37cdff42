package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.ResponseField
import com.elnobex.getgo.graphql.CreateUserAddressMutation.CreateUserAddress
import com.apollographql.apollo.api.internal.ResponseReader

object CreateUserAddressReader : Function1<ResponseReader, CreateUserAddress> {
    /**
     * FIELDS[1] is cast to the custom-scalar field type; the cast throws if it is another kind.
     * The third field reads a nullable list of addresses.
     */
    override fun invoke(define: ResponseReader): CreateUserAddress = CreateUserAddress(
            define.readString(CreateUserAddress.FIELDS[0])!!,
            define.readCustomType<String>(CreateUserAddress.FIELDS[1] as ResponseField.CustomTypeField),
            define.readList(CreateUserAddress.FIELDS[2], AddressListItemReader)
    )
}
