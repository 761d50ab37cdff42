/*
 * Builds the mutation that opens a new loyalty card for the signed-in user, and maps the reply
 * into typed objects. All eight constructor values are required and become the variables of
 * QUERY_DOCUMENT in declaration order. state is a State enum and goes out as its rawValue string.
 * SignUpRewardsAccountDataReader reads the reply's signUpRewardsAccount object into Data, with the
 * user's data in the userFields fragment, whose definition is appended to the query. The
 * marshallers write the same shape back in the same order.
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
import com.elnobex.getgo.graphql.type.State
import okio.ByteString

/**
 * Signs the signed-in user up for a new loyalty card (the fields of SignUpRewardsAccountData).
 */
data class SignUpRewardsAccountMutation(
    val firstName: String,
    val lastName: String,
    val birthDate: String,
    val phoneNumber: String,
    val street: String,
    val city: String,
    val state: State,
    val zipCode: String
) : Mutation<SignUpRewardsAccountMutation.Data, SignUpRewardsAccountMutation.Data, Operation.Variables>, ParsedOperation<SignUpRewardsAccountMutation.Data, SignUpRewardsAccountMutation.Data, Operation.Variables> {
    /**
     * Declared in the body, so the data class's equals, hashCode and copy use only the eight
     * inputs. A copy gets a variables object that reads the copy's values.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["firstName"] = firstName
            this["lastName"] = lastName
            this["birthDate"] = birthDate
            this["phoneNumber"] = phoneNumber
            this["street"] = street
            this["city"] = city
            // The map holds the enum's rawValue rather than the enum itself, so it holds the same
            // string that the marshaller writes.
            this["state"] = state.rawValue
            this["zipCode"] = zipCode
        }

        // No input here is optional, so every key is written on each call, in the order the query
        // declares them.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("firstName", firstName)
            writer.writeString("lastName", lastName)
            writer.writeString("birthDate", birthDate)
            writer.writeString("phoneNumber", phoneNumber)
            writer.writeString("street", street)
            writer.writeString("city", city)
            // The State! variable is an enum, and GraphQL JSON carries enum values as strings,
            // hence writeString with rawValue.
            writer.writeString("state", state.rawValue)
            writer.writeString("zipCode", zipCode)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * A null signUpRewardsAccount gives Data(null) without calling the reader.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { SignUpRewardsAccountDataReader(it) })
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
     * The signUpRewardsAccount object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val signUpRewardsAccount: SignUpRewardsAccount?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], signUpRewardsAccount?.marshaller())
        }

        companion object {
            /**
             * Every argument refers to the operation variable of the same name, so the field's
             * arguments resolve from the values in valueMap, with state as its rawValue.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("signUpRewardsAccount", "signUpRewardsAccount", variableArguments("firstName", "lastName", "birthDate", "phoneNumber", "street", "city", "state", "zipCode"), true, null))
        }
    }

    /**
     * The signUpRewardsAccount result: the user, through the userFields fragment.
     */
    data class SignUpRewardsAccount(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment's fields are written into the same object after __typename, where the
            // ...userFields spread puts them in the reply.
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
        const val OPERATION_ID: String = "28fdd3e95d85fcf05e7727fd6d8586cc85fded40b669b427352b1f2791e43397"

        /**
         * The query declares the state variable as State!, so under GraphQL rules the rawValue
         * must name a value of the server's State enum. The fragment definitions follow the
         * operation in one string before minifying.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation SignUpRewardsAccount(${'$'}firstName: String!, ${'$'}lastName: String!, ${'$'}birthDate: String!, ${'$'}phoneNumber: String!, ${'$'}street: String!, ${'$'}city: String!, ${'$'}state: State!, ${'$'}zipCode: String!) { signUpRewardsAccount(firstName: ${'$'}firstName, lastName: ${'$'}lastName, birthDate: ${'$'}birthDate, phoneNumber: ${'$'}phoneNumber, street: ${'$'}street, city: ${'$'}city, state: ${'$'}state, zipCode: ${'$'}zipCode) { __typename ...userFields } }" +
                UserFields.FRAGMENT_DEFINITION +
                PhoneFields.FRAGMENT_DEFINITION)

        /**
         * Must equal the operation name SignUpRewardsAccount in QUERY_DOCUMENT, since both are
         * sent in the same request body.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "SignUpRewardsAccount"
        }
    }
}
