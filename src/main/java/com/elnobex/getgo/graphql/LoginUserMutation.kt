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
 * Signs a user in with email and password. The user comes back through the userFields fragment,
 * identity token included; a wrong password comes back as a GraphQL error.
 */
data class LoginUserMutation(
    val email: String,
    val password: String,
    val adServerId: Input<String> = Input.absent()
) : Mutation<LoginUserMutation.Data, LoginUserMutation.Data, Operation.Variables>, ParsedOperation<LoginUserMutation.Data, LoginUserMutation.Data, Operation.Variables> {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; copy() builds a fresh one from
     * the new values.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["email"] = email
            this["password"] = password
            // An absent adServerId leaves no key at all, while a defined Input holding null puts
            // an explicit null.
            if (adServerId.defined) this["adServerId"] = adServerId.value
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("email", email)
            writer.writeString("password", password)
            // Skips adServerId under the same condition as valueMap, so the map and the written
            // body agree.
            if (adServerId.defined) writer.writeString("adServerId", adServerId.value)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Reading and writing both go through Data.FIELDS[0]; a null authenticate reads as null.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { AuthenticateDataReader(it) })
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
     * The authenticate object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val authenticate: Authenticate?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], authenticate?.marshaller())
        }

        companion object {
            /**
             * adServerId is the only optional argument ($adServerId: String in the document). It
             * stays listed here even when it is left out of the variables.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("authenticate", "authenticate", variableArguments("email", "password", "adServerId"), true, null))
        }
    }

    /**
     * The authenticate result: the user, through the userFields fragment.
     */
    data class Authenticate(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment's fields go into the same object, after the type name.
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
        const val OPERATION_ID: String = "9a54eb8c820f8f4ef22ae4325617b2b5cc308440b73a306ef6a6810d3e4219f7"

        /**
         * The document must define every fragment it uses, so both definitions are appended. A
         * change to either fragment text changes this document as well and calls for a new
         * OPERATION_ID.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation LoginUser(${'$'}email: String!, ${'$'}password: String!, ${'$'}adServerId: String) { authenticate(email: ${'$'}email, password: ${'$'}password, adServerId: ${'$'}adServerId) { __typename ...userFields } }" +
                UserFields.FRAGMENT_DEFINITION +
                PhoneFields.FRAGMENT_DEFINITION)

        val OPERATION_NAME: OperationName = object : OperationName {
            // Must match the name after "mutation" in QUERY_DOCUMENT.
            override fun name(): String = "LoginUser"
        }
    }
}
