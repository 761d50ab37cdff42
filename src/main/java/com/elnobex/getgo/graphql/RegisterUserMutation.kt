/*
 * Builds the sign-up mutation for a new account and maps the reply into typed objects. The eight
 * constructor values become the variables of QUERY_DOCUMENT. Five of them are sent on every call,
 * while firstName, lastName and referralCode are Input wrappers that are sent only when defined.
 * RegistrationDataReader reads the reply's registration object into Data. The marshallers write
 * the same shape back: Data writes the object, then Registration writes its type name followed by
 * the userFields fragment's fields.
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
 * Creates an account and signs it in; the new user comes back through the userFields fragment.
 */
data class RegisterUserMutation(
    val email: String,
    val password: String,
    val firstName: Input<String> = Input.absent(),
    val lastName: Input<String> = Input.absent(),
    val zipcode: String,
    val birthDate: String,
    val subscribed: Boolean,
    val referralCode: Input<String> = Input.absent()
) : Mutation<RegisterUserMutation.Data, RegisterUserMutation.Data, Operation.Variables>, ParsedOperation<RegisterUserMutation.Data, RegisterUserMutation.Data, Operation.Variables> {
    /**
     * Being in the class body keeps it out of the data class's equals, hashCode and copy. Its
     * methods read the constructor properties, so a copy gets a variables object with the copy's
     * values.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["email"] = email
            this["password"] = password
            // Worked case: firstName = Input.absent() leaves the key out, so the server sees no
            // firstName at all. Input.optional(null) adds firstName mapped to null.
            if (firstName.defined) this["firstName"] = firstName.value
            if (lastName.defined) this["lastName"] = lastName.value
            this["zipcode"] = zipcode
            this["birthDate"] = birthDate
            // The Boolean goes into the map unchanged; the marshaller below writes it as a JSON
            // boolean.
            this["subscribed"] = subscribed
            if (referralCode.defined) this["referralCode"] = referralCode.value
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("email", email)
            writer.writeString("password", password)
            // Uses the same rule as valueMap, so the JSON variables and the map list the same
            // keys.
            if (firstName.defined) writer.writeString("firstName", firstName.value)
            if (lastName.defined) writer.writeString("lastName", lastName.value)
            writer.writeString("zipcode", zipcode)
            writer.writeString("birthDate", birthDate)
            writer.writeBoolean("subscribed", subscribed)
            if (referralCode.defined) writer.writeString("referralCode", referralCode.value)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * A null registration gives Data(null) without calling the reader.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { RegistrationDataReader(it) })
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
     * The registration object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val registration: Registration?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], registration?.marshaller())
        }

        companion object {
            /**
             * The argument map names all eight variables, optional ones included. Apollo looks
             * each one up in the operation's variables when it resolves the field's arguments.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("registration", "registration", variableArguments("email", "password", "firstName", "lastName", "zipcode", "birthDate", "subscribed", "referralCode"), true, null))
        }
    }

    /**
     * The registration result: the user, through the userFields fragment.
     */
    data class Registration(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Writes the fragment's fields into this same object after __typename, matching the
            // ...userFields spread.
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
        const val OPERATION_ID: String = "0e39f5396829aa1bd2ac4f29cec5173eada1956b89fc5247752473cc3bdd7b72"

        /**
         * In the template, ${'$'} yields a literal dollar sign, so the text reads ($email:
         * String!, ...). The three optional inputs are declared without !, so the server accepts
         * them when they are missing.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation RegisterUser(${'$'}email: String!, ${'$'}password: String!, ${'$'}firstName: String, ${'$'}lastName: String, ${'$'}zipcode: String!, ${'$'}birthDate: String!, ${'$'}subscribed: Boolean!, ${'$'}referralCode: String) { registration(email: ${'$'}email, password: ${'$'}password, firstName: ${'$'}firstName, lastName: ${'$'}lastName, zipcode: ${'$'}zipcode, birthDate: ${'$'}birthDate, subscribed: ${'$'}subscribed, referralCode: ${'$'}referralCode) { __typename ...userFields } }" +
                UserFields.FRAGMENT_DEFINITION +
                PhoneFields.FRAGMENT_DEFINITION)

        /**
         * The name must equal the operation name RegisterUser in QUERY_DOCUMENT, since both are
         * sent in the same request body.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "RegisterUser"
        }
    }
}
