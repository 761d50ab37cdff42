package com.elnobex.getgo.graphql

import i6.m_2

/**
 * Reads one list item as an Address; the result may be null.
 */
object AddressListItemReader : Function1<m_2.a_2, Address?> {
    override fun invoke(define: m_2.a_2): Address? =
            define.a(AddressReader)
}
