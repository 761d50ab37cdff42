/*
 * Sends the UpdateProfile mutation with three required strings and an optional birthDate, and maps
 * the reply to Data holding the updated user through the userFields fragment. Inputs flow through
 * the private variables object, whose map and marshaller both skip birthDate unless it is defined.
 * OperationRequestBodyComposer builds the request from this operation's variables, query text,
 * name and id. The reply is read by responseFieldMapper through Data.FIELDS[0] and
 * UpdateProfileDataReader, and the marshallers write it back by the same field tables.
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
import com.elnobex.getgo.graphql.fragment.UserFields
import okio.ByteString

/**
 * Updates the signed-in user's name, email and birth date.
 */
data class UpdateProfileMutation(
    val firstName: String,
    val lastName: String,
    val email: String,
    val birthDate: Input<String> = Input.absent()
) : Mutation<UpdateProfileMutation.Data, UpdateProfileMutation.Data, Operation.Variables>, ParsedOperation<UpdateProfileMutation.Data, UpdateProfileMutation.Data, Operation.Variables> {
    /**
     * Lives outside the constructor, so it plays no part in equals, hashCode or copy; the
     * anonymous object reads the constructor values each time valueMap or marshaller runs.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            // firstName, lastName and email are String! in QUERY_DOCUMENT and always go in, in
            // this order.
            this["firstName"] = firstName
            this["lastName"] = lastName
            this["email"] = email
            // Example: birthDate = Input.absent() leaves three keys, while a defined Input holding
            // null adds birthDate -> null as a fourth key, an explicit null rather than an omitted
            // argument.
            if (birthDate.defined) this["birthDate"] = birthDate.value
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("firstName", firstName)
            writer.writeString("lastName", lastName)
            writer.writeString("email", email)
            // Uses the same defined check as valueMap, so the two agree on whether birthDate is
            // sent; the value is written as a plain String in whatever form the caller gave.
            if (birthDate.defined) writer.writeString("birthDate", birthDate.value)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Only Data.FIELDS[0] is read; UpdateProfileDataReader turns the nested reader into the value
     * stored as Data.updateProfile.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { UpdateProfileDataReader(it) })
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
     * The updateProfile object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val updateProfile: UpdateProfile?) : Operation.Data {
        /**
         * A null updateProfile is written as null through the safe call, by the same FIELDS[0]
         * used to read it.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], updateProfile?.marshaller())
        }

        companion object {
            /**
             * The four names given to variableArguments match the valueMap keys and the variables
             * declared in QUERY_DOCUMENT, birthDate included.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("updateProfile", "updateProfile", variableArguments("firstName", "lastName", "email", "birthDate"), true, null))
        }
    }

    /**
     * The updateProfile result: the user, through the userFields fragment.
     */
    data class UpdateProfile(val __typename: String, val fragments: Fragments) {
        /**
         * Writes __typename first, then hands the userFields fragment's own marshaller to
         * writeFragment.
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
        const val OPERATION_ID: String = "ab44c590d5f1db48392e2cf279da116765fc73f5bb328c6c872d1efeeb6103c8"

        /**
         * $birthDate is the only variable declared without !, matching the one Input parameter.
         * The userFields and phoneFields definitions are appended before the whole text is
         * minified once.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation UpdateProfile(${'$'}firstName: String!, ${'$'}lastName: String!, ${'$'}email: String!, ${'$'}birthDate: String) { updateProfile(firstName: ${'$'}firstName, lastName: ${'$'}lastName, email: ${'$'}email, birthDate: ${'$'}birthDate) { __typename ...userFields } }" +
                UserFields.FRAGMENT_DEFINITION +
                PhoneFields.FRAGMENT_DEFINITION)

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "UpdateProfile"
        }
    }
}
