/*
 * Builds the GraphQL request that asks for a password reset by email, and turns the server's reply
 * back into typed objects. The email constructor value feeds the variables object, which Apollo
 * serializes beside QUERY_DOCUMENT (or its OPERATION_ID hash) when it composes the request body.
 * On the way back, responseFieldMapper reads the single forgotPassword field into Data. The
 * marshallers of Data and ForgotPassword write the same fields in the same order, so a cached
 * result can be written out and read in again.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.getgo.graphql.type.CustomType
import okio.ByteString

/**
 * Asks for a password reset mail for the account with this email.
 */
data class ForgotPasswordMutation(
    val email: String
) : Mutation<ForgotPasswordMutation.Data, ForgotPasswordMutation.Data, Operation.Variables>, ParsedOperation<ForgotPasswordMutation.Data, ForgotPasswordMutation.Data, Operation.Variables> {
    /**
     * The field is declared in the class body, so it stays out of the data class's equals,
     * hashCode, toString and copy. Two mutations with the same email are therefore equal, and
     * copy(email = ...) builds a fresh variables object for the new email. Transient makes Java
     * serialization skip it.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["email"] = email
        }

        // The only input is required, so email is written on every call, under the same key as in
        // valueMap and as the email variable of the query.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("email", email)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * readObject gives null when the forgotPassword field is null, and calls ForgotPasswordReader
     * with the nested reader only otherwise. Both cases end in a Data.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { ForgotPasswordReader(it) })
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is already the result type, so it passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * The forgotPassword object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val forgotPassword: ForgotPassword?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], forgotPassword?.marshaller())
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("forgotPassword", "forgotPassword", variableArguments("email"), true, null))
        }
    }

    /**
     * Whether a reset mail was sent.
     */
    data class ForgotPassword(val __typename: String, val clientMutationId: String?, val success: Boolean?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            // The cast holds because entry 1 was built with forCustomType. writeCustom passes the
            // value through the adapter registered for CustomType.ID.
            writer.writeCustom(responseFields[1] as ResponseField.CustomTypeField, clientMutationId)
            writer.writeBoolean(responseFields[2], success)
        }

        companion object {
            /**
             * marshaller relies on this index order: 0 is the non-null type name, 1 the nullable
             * ID scalar and 2 the nullable success flag.
             */
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("clientMutationId", "clientMutationId", null, true, CustomType.ID, null),
                ResponseField.forBoolean("success", "success", null, true, null))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "66be3afa140235639062b665ce950410f65e41d747f841a8494b8bfd3f72fb65"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation ForgotPassword(${'$'}email: String!) { forgotPassword(email: ${'$'}email) { __typename clientMutationId success } }")

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "ForgotPassword"
        }
    }
}
