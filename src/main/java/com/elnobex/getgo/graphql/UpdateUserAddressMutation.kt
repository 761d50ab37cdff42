/*
 * Holds the parsed result of the updateUserAddress mutation and writes it back out.
 * UpdateUserAddressPayload carries the typename, an optional client id and the address list, whose
 * items are UserAddressItem values carrying the addressFields fragment. Each marshaller writes by
 * index into its companion's fields array, so the array order and the writer calls must agree.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.getgo.graphql.fragment.AddressFields
import com.elnobex.getgo.graphql.type.CustomType

/**
 * The updateUserAddress mutation's payload: the user's addresses after the change.
 */
data class UpdateUserAddressPayload(val __typename: String, val clientMutationId: String?,
        val addresses: List<UserAddressItem?>?) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        // The cast holds only while fields[1] is built with forCustomType; clientMutationId is the
        // ID custom type and may be null.
        writer.writeCustom(fields[1] as ResponseField.CustomTypeField, clientMutationId)
        // The list is nullable, and per the List<UserAddressItem?>? type so are its items.
        writer.writeList(fields[2], addresses, UserAddressListWriter)
    }

    companion object {
        val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("clientMutationId", "clientMutationId", null, true, CustomType.ID, null),
            ResponseField.forList("addresses", "addresses", null, true, null))
    }
}

/**
 * One saved address, through the addressFields fragment.
 */
data class UserAddressItem(val __typename: String, val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeFragment(fragments.addressFields.marshaller)
    }

    data class Fragments(val addressFields: AddressFields) {
        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null))
        }
    }

    companion object {
        // The second entry stands for the fragment spread.
        val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null))
    }
}
