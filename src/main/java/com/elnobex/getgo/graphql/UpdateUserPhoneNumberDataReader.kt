/*
 * Builds an UpdateUserPhoneNumberPayload from its typename and a phone fragment parsed by
 * PhoneFieldsReader; if either comes back null, the non-null assertion throws a
 * NullPointerException.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object UpdateUserPhoneNumberDataReader : (ResponseReader) -> UpdateUserPhoneNumberPayload {
    override fun invoke(reader: ResponseReader): UpdateUserPhoneNumberPayload =
        UpdateUserPhoneNumberPayload(
            __typename = reader.readString(UpdateUserPhoneNumberPayload.fields[0])!!,
            fragments = UpdateUserPhoneNumberPayload.Fragments(
                    reader.readFragment(UpdateUserPhoneNumberPayload.Fragments.fields[0],
                        PhoneFieldsReader)!!)
        )
}
