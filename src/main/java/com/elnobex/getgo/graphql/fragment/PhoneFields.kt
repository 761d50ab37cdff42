/*
 * Moves a phone number between an Apollo response and a Kotlin object: invoke reads six fields by
 * index and marshaller writes them back in the same order, all of them required.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.type.CustomType

/**
 * The phoneFields fragment: a user's phone number as the app model reads it.
 */
data class PhoneFields(
    val __typename: String,
    val id: String,
    val countryCode: String,
    val number: String,
    val type: String,
    val isPrimary: Boolean
) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        // The cast holds because entry 1 is built with forCustomType; moving another entry into
        // that slot would make this cast throw ClassCastException.
        writer.writeCustom(responseFields[1] as ResponseField.CustomTypeField, id)
        writer.writeString(responseFields[2], countryCode)
        writer.writeString(responseFields[3], number)
        writer.writeString(responseFields[4], type)
        writer.writeBoolean(responseFields[5], isPrimary)
    }

    /**
     * id is declared with CustomType.ID, the only entry that is not a plain scalar.
     */
    companion object {
        val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
            ResponseField.forString("countryCode", "countryCode", null, false, null),
            ResponseField.forString("number", "number", null, false, null),
            ResponseField.forString("type", "type", null, false, null),
            ResponseField.forBoolean("isPrimary", "isPrimary", null, false, null)
        )

        val FRAGMENT_DEFINITION = "fragment phoneFields on PhoneNumber { __typename id countryCode number type isPrimary }"

        /**
         * Every read ends in !!, so null for any of the six fields throws; the ID is read as a
         * String custom type.
         */
        operator fun invoke(reader: ResponseReader): PhoneFields = PhoneFields(
            reader.readString(responseFields[0])!!,
            reader.readCustomType<String>(responseFields[1] as ResponseField.CustomTypeField)!!,
            reader.readString(responseFields[2])!!,
            reader.readString(responseFields[3])!!,
            reader.readString(responseFields[4])!!,
            reader.readBoolean(responseFields[5])!!
        )
    }
}
