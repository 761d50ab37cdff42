/*
 * Reads a ForgotPassword result positionally from its three response fields: a required string, a
 * custom-scalar value read as String, and a nullable boolean.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

object ForgotPasswordReader : (ResponseReader) -> ForgotPasswordMutation.ForgotPassword {
    override fun invoke(reader: ResponseReader): ForgotPasswordMutation.ForgotPassword {
        val fields = ForgotPasswordMutation.ForgotPassword.responseFields
        // The cast requires fields[1] to be declared as a CustomTypeField; any other field kind
        // throws ClassCastException.
        return ForgotPasswordMutation.ForgotPassword(
            reader.readString(fields[0])!!,
            reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField),
            reader.readBoolean(fields[2])
        )
    }
}
