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
 * Changes one of the signed-in user's saved addresses, by id.
 */
data class UpdateUserAddressMutation(
    val id: String,
    val address: UserAddressInput
) : Mutation<UpdateUserAddressMutation.Data, UpdateUserAddressMutation.Data, Operation.Variables>, ParsedOperation<UpdateUserAddressMutation.Data, UpdateUserAddressMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["id"] = id
            this["address"] = address.valueMap()
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("id", id)
            writer.writeObject("address", address.marshaller())
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { UpdateUserAddressDataReader(it) })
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
     * The updateUserAddress object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val updateUserAddress: UpdateUserAddressPayload?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], updateUserAddress?.marshaller())
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("updateUserAddress", "updateUserAddress", variableArguments("id", "address"), true, null))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "fc96e0bf8ae45daa6aeffbea23b3dad48ec65dd580b02e32ac901a6298c8dca9"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation UpdateUserAddress(${'$'}id: String!, ${'$'}address: UserAddressInput!) { updateUserAddress(id: ${'$'}id, address: ${'$'}address) { __typename clientMutationId addresses { __typename ...addressFields } } }" +
                AddressFields.FRAGMENT_DEFINITION)

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "UpdateUserAddress"
        }
    }
}

/**
 * The user's addresses after the change.
 */
data class UpdateUserAddressPayload(val __typename: String, val clientMutationId: String?,
        val addresses: List<UserAddressItem?>?) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeCustom(fields[1] as ResponseField.CustomTypeField, clientMutationId)
        writer.writeList(fields[2], addresses, UserAddressListWriter)
    }

    companion object {
        val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("clientMutationId", "clientMutationId", null, true, CustomType.ID, null),
            ResponseField.forList("addresses", "addresses", null, true, null))
    }
}

/**
 * One saved address, through the addressFields fragment.
 */
data class UserAddressItem(val __typename: String, val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeFragment(fragments.addressFields.marshaller)
    }

    data class Fragments(val addressFields: AddressFields) {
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
