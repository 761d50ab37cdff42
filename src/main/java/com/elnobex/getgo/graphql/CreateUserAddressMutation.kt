/*
 * Holds only the payload type of the createUserAddress mutation and declares no operation of its
 * own. The object serves as a namespace for CreateUserAddress.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.getgo.graphql.type.CustomType

/**
 * The createUserAddress mutation's payload, as CreateUserAddressReader reads it.
 */
object CreateUserAddressMutation {
    /**
     * The user's addresses after the new one is saved.
     */
    data class CreateUserAddress(val __typename: String, val clientMutationId: String?,
            val addresses: List<FetchUserAddressesQuery.Address?>?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            // clientMutationId is a Kotlin String but goes through the ID custom type's adapter.
            // The cast holds because FIELDS[1] comes from forCustomType.
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, clientMutationId)
            // The elements reuse FetchUserAddressesQuery.Address and are written by
            // AddressesWriter; both the list and its items may be null.
            writer.writeList(FIELDS[2], addresses, AddressesWriter)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("clientMutationId", "clientMutationId", null, true, CustomType.ID, null),
                ResponseField.forList("addresses", "addresses", null, true, null))
        }
    }
}
