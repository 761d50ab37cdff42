package com.elnobex.getgo.graphql.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * The address input of the create and update address mutations; optional fields are sent only
 * when defined.
 */
data class UserAddressInput(
    val label: String,
    val street: String,
    val city: String,
    val state: State,
    val zipcode: String,
    val default_: Boolean,
    val street2: Input<String> = Input.absent(),
    val firstName: Input<String> = Input.absent(),
    val lastName: Input<String> = Input.absent(),
    val instructions: Input<String> = Input.absent()
) {
    fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
        this["label"] = label
        this["street"] = street
        this["city"] = city
        this["state"] = state.rawValue
        this["zipcode"] = zipcode
        this["default"] = default_
        if (street2.defined) this["street2"] = street2.value
        if (firstName.defined) this["firstName"] = firstName.value
        if (lastName.defined) this["lastName"] = lastName.value
        if (instructions.defined) this["instructions"] = instructions.value
    }

    fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        writer.writeString("label", label)
        writer.writeString("street", street)
        writer.writeString("city", city)
        writer.writeString("state", state.rawValue)
        writer.writeString("zipcode", zipcode)
        writer.writeBoolean("default", default_)
        if (street2.defined) writer.writeString("street2", street2.value)
        if (firstName.defined) writer.writeString("firstName", firstName.value)
        if (lastName.defined) writer.writeString("lastName", lastName.value)
        if (instructions.defined) writer.writeString("instructions", instructions.value)
    }
}
