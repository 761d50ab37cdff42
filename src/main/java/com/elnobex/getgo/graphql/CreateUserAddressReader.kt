package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.ResponseField
import generated.CreateUserAddress
import i6.m_2

object CreateUserAddressReader : Function1<m_2, CreateUserAddress?> {
    /**
     * FIELDS[1] is cast to the custom-scalar field type; the cast throws if it is another kind.
     * The third field reads a nullable list of addresses.
     */
    override fun invoke(define: m_2): CreateUserAddress? = CreateUserAddress(
            define.h(CreateUserAddress.FIELDS[0])!!,
            define.a<String>(CreateUserAddress.FIELDS[1] as ResponseField.c_2),
            define.f(CreateUserAddress.FIELDS[2], AddressListItemReader)
    )
}
