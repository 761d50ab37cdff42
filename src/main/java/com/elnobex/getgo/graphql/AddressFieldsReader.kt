package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.AddressFields
import i6.m_2

/**
 * Adapts AddressFields.fromReader to the function type that fragment reads expect.
 */
object AddressFieldsReader : Function1<m_2, AddressFields> {
    override fun invoke(define: m_2): AddressFields = AddressFields.fromReader(define)

}
