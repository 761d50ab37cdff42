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
import com.elnobex.getgo.graphql.fragment.AddressFields
import com.elnobex.getgo.graphql.type.CustomType
import com.elnobex.getgo.graphql.type.UserAddressInput
import okio.ByteString

/**
 * Saves a new address for the signed-in user.
 */
data class CreateUserAddressMutation(
    val address: UserAddressInput
) : Mutation<CreateUserAddressMutation.Data, CreateUserAddressMutation.Data, Operation.Variables>, ParsedOperation<CreateUserAddressMutation.Data, CreateUserAddressMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["address"] = address.valueMap()
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeObject("address", address.marshaller())
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { CreateUserAddressReader(it) })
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
     * The createUserAddress object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val createUserAddress: CreateUserAddress?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], createUserAddress?.marshaller())
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("createUserAddress", "createUserAddress", variableArguments("address"), true, null))
        }
    }

    /**
     * The user's addresses after the new one is saved.
     */
    data class CreateUserAddress(val __typename: String, val clientMutationId: String?,
            val addresses: List<FetchUserAddressesQuery.Address?>?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, clientMutationId)
            writer.writeList(FIELDS[2], addresses, AddressesWriter)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("clientMutationId", "clientMutationId", null, true, CustomType.ID, null),
                ResponseField.forList("addresses", "addresses", null, true, null))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "0d29b3eaca814aa6c6f55cf87b3c085fe97843c1001f9c6188a1a37f6a5170be"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation CreateUserAddress(${'$'}address: UserAddressInput!) { createUserAddress(address: ${'$'}address) { __typename clientMutationId addresses { __typename ...addressFields } } }" +
                AddressFields.FRAGMENT_DEFINITION)

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "CreateUserAddress"
        }
    }
}
