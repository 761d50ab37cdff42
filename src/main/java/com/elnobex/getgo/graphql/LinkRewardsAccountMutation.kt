/*
 * Builds the mutation that ties an existing loyalty card to the signed-in user, and maps the reply
 * into typed objects. The four constructor strings become the four required variables, in the same
 * order as in QUERY_DOCUMENT and in the field arguments of Data.FIELDS.
 * LinkRewardsAccountDataReader reads the reply's linkRewardsAccount object into Data. Marshalling
 * runs the same path backwards: Data writes the object, then LinkRewardsAccount writes its type
 * name followed by the fields of the userFields fragment, whose definition is appended to the
 * query text.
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
 * Links an existing loyalty card to the signed-in user; the card holder's last name, birth date and
 * ZIP code must match the card.
 */
data class LinkRewardsAccountMutation(
    val lastName: String,
    val birthDate: String,
    val zipCode: String,
    val cardNumber: String
) : Mutation<LinkRewardsAccountMutation.Data, LinkRewardsAccountMutation.Data, Operation.Variables>, ParsedOperation<LinkRewardsAccountMutation.Data, LinkRewardsAccountMutation.Data, Operation.Variables> {
    /**
     * Kept in the class body, so equals, hashCode and copy of the data class see only the four
     * inputs. A copy builds a new variables object that reads the copy's values.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["lastName"] = lastName
            this["birthDate"] = birthDate
            this["zipCode"] = zipCode
            this["cardNumber"] = cardNumber
        }

        // All four inputs are required, so each is written on every call. The keys must match the
        // variable names declared in QUERY_DOCUMENT; for example, cardNumber here feeds the
        // cardNumber variable.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("lastName", lastName)
            writer.writeString("birthDate", birthDate)
            writer.writeString("zipCode", zipCode)
            writer.writeString("cardNumber", cardNumber)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Yields Data(null) when linkRewardsAccount comes back null, without calling the reader.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { LinkRewardsAccountDataReader(it) })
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
     * The linkRewardsAccount object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val linkRewardsAccount: LinkRewardsAccount?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], linkRewardsAccount?.marshaller())
        }

        companion object {
            /**
             * variableArguments ties each argument to the variable of the same name. Apollo can
             * then resolve the field's arguments, and with them its cache key, from this
             * operation's values.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("linkRewardsAccount", "linkRewardsAccount", variableArguments("lastName", "birthDate", "zipCode", "cardNumber"), true, null))
        }
    }

    /**
     * The linkRewardsAccount result: the user, through the userFields fragment.
     */
    data class LinkRewardsAccount(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment's fields go into the same object as __typename, not under a key of
            // their own, matching the ...userFields spread in the query.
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
        const val OPERATION_ID: String = "d7ce38c5d695cf001a17758d199fc32b598944d7d488a1983ddcbf31df99231f"

        /**
         * The userFields definition must travel with the query that spreads it. PhoneFields is
         * appended after it in the same string, and the minifier then collapses the whitespace of
         * the whole text.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation LinkRewardsAccount(${'$'}lastName: String!, ${'$'}birthDate: String!, ${'$'}zipCode: String!, ${'$'}cardNumber: String!) { linkRewardsAccount(lastName: ${'$'}lastName, birthDate: ${'$'}birthDate, zipCode: ${'$'}zipCode, cardNumber: ${'$'}cardNumber) { __typename ...userFields } }" +
                UserFields.FRAGMENT_DEFINITION +
                PhoneFields.FRAGMENT_DEFINITION)

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "LinkRewardsAccount"
        }
    }
}
