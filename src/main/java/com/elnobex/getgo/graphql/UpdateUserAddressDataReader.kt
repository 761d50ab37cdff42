/*
 * Builds an UpdateUserAddressPayload from a response by reading its typename, its optional client
 * mutation id and its address list, each by position in UpdateUserAddressPayload.fields.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

object UpdateUserAddressDataReader : (ResponseReader) -> UpdateUserAddressPayload {
    /**
     * A null typename throws a NullPointerException at the assertion; each list element is passed
     * to UserAddressListItemReader.
     */
    override fun invoke(reader: ResponseReader): UpdateUserAddressPayload =
        UpdateUserAddressPayload(
            __typename = reader.readString(UpdateUserAddressPayload.fields[0])!!,
            clientMutationId = reader.readCustomType<String>(
                UpdateUserAddressPayload.fields[1] as ResponseField.CustomTypeField),
            addresses = reader.readList(UpdateUserAddressPayload.fields[2], UserAddressListItemReader)
        )
}
