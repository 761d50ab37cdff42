/*
 * Sends the UpdatePassword mutation and maps the reply to a Data object holding the user's fields.
 * The two constructor strings reach the client through the private variables object, both as a
 * key/value map and as an input marshaller. composeRequestBody passes the operation itself to
 * OperationRequestBodyComposer, which reads the variables, query text, name and id through the
 * overrides here. On the reply, responseFieldMapper reads the single updatePassword field and
 * hands its nested reader to UpdatePasswordDataReader.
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
import com.elnobex.getgo.graphql.fragment.PhoneFields
import com.elnobex.getgo.graphql.fragment.UserFields
import okio.ByteString

/**
 * Changes the signed-in user's password; the current one must match.
 */
data class UpdatePasswordMutation(
    val currentPassword: String,
    val newPassword: String
) : Mutation<UpdatePasswordMutation.Data, UpdatePasswordMutation.Data, Operation.Variables>, ParsedOperation<UpdatePasswordMutation.Data, UpdatePasswordMutation.Data, Operation.Variables> {
    /**
     * Declared in the class body rather than in the constructor, so the data class's equals,
     * hashCode and copy ignore it; copy() builds a fresh variables object over the copied
     * passwords.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            // Both inputs are required (String! in QUERY_DOCUMENT), so both keys are always
            // written, in this order, which the LinkedHashMap keeps.
            this["currentPassword"] = currentPassword
            this["newPassword"] = newPassword
        }

        // Writes the same two values as valueMap, in the same order. Adding an input means
        // changing valueMap, this marshaller and the variable list of QUERY_DOCUMENT together.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("currentPassword", currentPassword)
            writer.writeString("newPassword", newPassword)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Only Data.FIELDS[0] is read; whatever UpdatePasswordDataReader builds from the nested reader
     * becomes Data.updatePassword.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { UpdatePasswordDataReader(it) })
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
     * The updatePassword object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val updatePassword: UpdatePassword?) : Operation.Data {
        /**
         * Writes back by the same FIELDS[0] used for reading; when updatePassword is null, the
         * safe call passes null in place of a marshaller.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], updatePassword?.marshaller())
        }

        companion object {
            /**
             * The names given to variableArguments match the keys written by valueMap and the
             * variables declared in QUERY_DOCUMENT, currentPassword and newPassword.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("updatePassword", "updatePassword", variableArguments("currentPassword", "newPassword"), true, null))
        }
    }

    /**
     * The updatePassword result: the user, through the userFields fragment.
     */
    data class UpdatePassword(val __typename: String, val fragments: Fragments) {
        /**
         * Writes __typename by RESPONSE_FIELDS[0], then the userFields fragment through its own
         * marshaller via writeFragment.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeFragment(fragments.userFields.marshaller())
        }

        data class Fragments(val userFields: UserFields) {
            companion object {
                val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null))
            }
        }

        companion object {
            // The second entry stands for the fragment spread.
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "c46750640d9e61baab70c96c01312a63161e310d3fd9f4e68f122a291d714542"

        /**
         * Built once when the companion initializes: the mutation text followed by the userFields
         * and phoneFields definitions, minified into the string that queryDocument returns.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation UpdatePassword(${'$'}currentPassword: String!, ${'$'}newPassword: String!) { updatePassword(currentPassword: ${'$'}currentPassword, newPassword: ${'$'}newPassword) { __typename ...userFields } }" +
                UserFields.FRAGMENT_DEFINITION +
                PhoneFields.FRAGMENT_DEFINITION)

        /**
         * Its name() matches the operation name in the header of QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "UpdatePassword"
        }
    }
}
