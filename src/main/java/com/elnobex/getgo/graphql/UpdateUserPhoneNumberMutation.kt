/*
 * Sends the UpdateUserPhoneNumber mutation with a required number and an optional type, and maps
 * the reply to Data holding an UpdateUserPhoneNumberPayload with the phoneFields fragment. Inputs
 * reach OperationRequestBodyComposer through the private variables object, whose map and
 * marshaller both omit type unless it is defined. responseFieldMapper reads the one
 * updateUserPhoneNumber field and hands its nested reader to UpdateUserPhoneNumberDataReader. The
 * payload type sits at file level rather than inside the mutation, and its marshaller writes
 * values back by its own fields array.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.Input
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
import okio.ByteString

/**
 * Sets the signed-in user's phone number.
 */
data class UpdateUserPhoneNumberMutation(
    val number: String,
    val type: Input<String> = Input.absent()
) : Mutation<UpdateUserPhoneNumberMutation.Data, UpdateUserPhoneNumberMutation.Data, Operation.Variables>, ParsedOperation<UpdateUserPhoneNumberMutation.Data, UpdateUserPhoneNumberMutation.Data, Operation.Variables> {
    /**
     * Kept out of the constructor, so equals, hashCode and copy do not see it; it reads number and
     * type from this instance when called.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["number"] = number
            // Example: an absent type gives a one-key map {number}, while a defined type holding
            // null gives {number, type -> null}.
            if (type.defined) this["type"] = type.value
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("number", number)
            // Same defined check as valueMap, so the map and the written variables agree on
            // whether type is sent.
            if (type.defined) writer.writeString("type", type.value)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Only Data.FIELDS[0] is read; UpdateUserPhoneNumberDataReader builds the payload from the
     * nested reader.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { UpdateUserPhoneNumberDataReader(it) })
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
     * The updateUserPhoneNumber object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val updateUserPhoneNumber: UpdateUserPhoneNumberPayload?) : Operation.Data {
        /**
         * Writes null through the safe call when updateUserPhoneNumber is null, under the same
         * FIELDS[0] used for reading.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], updateUserPhoneNumber?.marshaller())
        }

        companion object {
            /**
             * The names given to variableArguments match the valueMap keys and the variables in
             * QUERY_DOCUMENT.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("updateUserPhoneNumber", "updateUserPhoneNumber", variableArguments("number", "type"), true, null))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "3efe1e6a617728b7e97f881c4a1098d8a20b501685303cc27d2474c0d7b573da"

        /**
         * Spreads phoneFields directly, so only its definition is appended; $type is declared
         * without !, matching the Input parameter.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation UpdateUserPhoneNumber(${'$'}number: String!, ${'$'}type: String) { updateUserPhoneNumber(number: ${'$'}number, type: ${'$'}type) { __typename ...phoneFields } }" +
                PhoneFields.FRAGMENT_DEFINITION)

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "UpdateUserPhoneNumber"
        }
    }
}

/**
 * The new phone number, through the phoneFields fragment.
 */
data class UpdateUserPhoneNumberPayload(val __typename: String, val fragments: Fragments) {
    /**
     * Writes __typename by fields[0], then the phoneFields fragment through its own marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeFragment(fragments.phoneFields.marshaller())
    }

    data class Fragments(val phoneFields: PhoneFields) {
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
