/*
 * Models the addressFields fragment of an Address and converts it between a GraphQL response and
 * this data class. The companion's fields array describes each response field, and fromReader and
 * the marshaller both use those descriptors by index, so the array, the reads and the writes must
 * keep the same order. Reading turns the state string into a State and reads the location object
 * through LocationReader. Writing reverses this through state.rawValue and a LocationWrapper.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.type.CustomType
import com.elnobex.getgo.graphql.type.State

/**
 * default_ holds the response field named "default", and id holds the ID custom type, which may be
 * null.
 */
data class AddressFields(
    val __typename: String,
    val firstName: String?,
    val lastName: String?,
    val default_: Boolean,
    val street: String,
    val city: String,
    val id: kotlin.String?,
    val zipcode: String,
    val state: State,
    val street2: String?,
    val label: String,
    val location: Location?,
    val instructions: String?
) {
    // Writes the fields in the same order as they are declared in [fields].
    val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            writer.writeString(fields[1], firstName)
            writer.writeString(fields[2], lastName)
            writer.writeBoolean(fields[3], default_)
            writer.writeString(fields[4], street)
            writer.writeString(fields[5], city)
            // The cast only holds while index 6 is built with forCustomType; fromReader depends on
            // the same cast.
            writer.writeCustom(fields[6] as ResponseField.CustomTypeField, id)
            writer.writeString(fields[7], zipcode)
            // Writes the enum as its raw string, the value that fromReader passes to
            // State.fromRawValue.
            writer.writeString(fields[8], state.rawValue)
            writer.writeString(fields[9], street2)
            writer.writeString(fields[10], label)
            // A null location writes a null object; otherwise the Location is wrapped before it is
            // written.
            writer.writeObject(fields[11], location?.let { LocationWrapper(it) })
            writer.writeString(fields[12], instructions)
        }

    /**
     * lat and lng stay strings, as their forString entries declare, and nothing here parses them.
     */
    data class Location(
        val __typename: String,
        val lat: String,
        val lng: String
    ) {
        companion object {
            /**
             * LocationReader reads these descriptors by index: typename, lat, lng, and all three
             * are non-null.
             */
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false,
                    null),
                ResponseField.forString("lat", "lat", null, false, null),
                ResponseField.forString("lng", "lng", null, false, null)
            )
        }
    }

    companion object {
        /**
         * The fourth argument marks optional fields: firstName, lastName, id, street2, location
         * and instructions, which match the nullable properties. Reordering the entries shifts
         * every index used in fromReader and in the marshaller.
         */
        val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("firstName", "firstName", null, true, null),
            ResponseField.forString("lastName", "lastName", null, true, null),
            ResponseField.forBoolean("default", "default", null, false, null),
            ResponseField.forString("street", "street", null, false, null),
            ResponseField.forString("city", "city", null, false, null),
            ResponseField.forCustomType("id", "id", null, true,
                CustomType.ID, null),
            ResponseField.forString("zipcode", "zipcode", null, false, null),
            ResponseField.forEnum("state", "state", null, false, null),
            ResponseField.forString("street2", "street2", null, true, null),
            ResponseField.forString("label", "label", null, false, null),
            ResponseField.forObject("location", "location", null, true, null),
            ResponseField.forString("instructions", "instructions", null, true,
                null)
        )

        /**
         * Selects the same fields in the same order as fields, including the nested location
         * selection.
         */
        val FRAGMENT_DEFINITION = "fragment addressFields on Address { __typename firstName lastName default street city id zipcode state street2 label location { __typename lat lng } instructions }"

        fun fromReader(reader: ResponseReader): AddressFields {
            val typeName = reader.readString(fields[0])!!
            val firstName = reader.readString(fields[1])
            val lastName = reader.readString(fields[2])
            // Required fields use !!, so a null in the response throws instead of building a
            // partial object.
            val isDefault = reader.readBoolean(fields[3])!!
            val street = reader.readString(fields[4])!!
            val city = reader.readString(fields[5])!!
            val id = reader.readCustomType<kotlin.String>(fields[6] as ResponseField.CustomTypeField)
            val zipcode = reader.readString(fields[7])!!
            // The raw enum string must be present before State.fromRawValue converts it.
            val state = State.fromRawValue(reader.readString(fields[8])!!)
            val street2 = reader.readString(fields[9])
            val label = reader.readString(fields[10])!!
            // A null location object gives null without calling LocationReader.
            val location = reader.readObject(fields[11], LocationReader)
            val instructions = reader.readString(fields[12])
            return AddressFields(__typename = typeName,
                    firstName = firstName,
                    lastName = lastName,
                    default_ = isDefault,
                    street = street,
                    city = city,
                    id = id,
                    zipcode = zipcode,
                    state = state,
                    street2 = street2,
                    label = label,
                    location = location,
                    instructions = instructions)
        }
    }
}
