package com.elnobex.getgo.graphql

import i6.m_2

object AddressReader : Function1<m_2, Address?> {
    /**
     * Both __typename and the fragment are required, and a missing one throws.
     */
    override fun invoke(define: m_2): Address? = Address(
            define.h(Address.FIELDS[0])!!,
            Address.Fragments(
                    define.b(Address.Fragments.FIELDS[0], AddressFieldsReader)!!
            )
    )
}
