/*
 * Describes the saved-addresses GraphQL query to the Apollo runtime. It takes no inputs and builds
 * its request from the shared companion constants alone. The reply is mapped into Data, which
 * holds an optional UserAddresses. UserAddresses holds a nullable list of nullable Address
 * entries, each carrying its addressFields fragment. marshaller() on each level writes that
 * nesting back out in the same order, using the responseFields arrays.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.getgo.graphql.fragment.AddressFields
import okio.ByteString

/**
 * Fetches the signed-in user's saved addresses.
 */
class FetchUserAddressesQuery : Query<FetchUserAddressesQuery.Data, FetchUserAddressesQuery.Data, Operation.Variables>, ParsedOperation<FetchUserAddressesQuery.Data, FetchUserAddressesQuery.Data, Operation.Variables> {
    /**
     * With autoPersistQueries, the body carries operationId() as the persisted-query hash.
     * withQueryDocument decides whether the document text is included.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * readObject hands the nested reader to DataReader. A null userAddresses in the response
     * yields Data(null).
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { DataReader(it) })
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is already the result type, so it passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * The document declares no variables, so the shared EMPTY_VARIABLES object is returned.
     */
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * The userAddresses object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val userAddresses: UserAddresses?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], userAddresses?.marshaller())
        }

        companion object {
            /**
             * The arguments are null because userAddresses takes none in the document.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("userAddresses", "userAddresses", null, true, null))
        }
    }

    /**
     * The user's saved addresses; the list may be null.
     */
    data class UserAddresses(val __typename: String, val addresses: List<Address?>?) {
        /**
         * Writes __typename, then the addresses list through AddressesMarshaller. The property's
         * type allows both a null list and null entries inside it.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeList(responseFields[1], addresses, AddressesMarshaller)
        }

        companion object {
            /**
             * Entries 0 and 1 are the two fields marshaller() writes, by index. The list field is
             * marked optional, matching the nullable addresses property.
             */
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("addresses", "addresses", null, true, null))
        }
    }

    /**
     * One saved address, through the addressFields fragment.
     */
    data class Address(val __typename: String, val fragments: Fragments) {
        /**
         * Writes __typename and then the addressFields fields, in the order of the document's
         * selection.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeFragment(fragments.addressFields.marshaller)
        }

        data class Fragments(val addressFields: AddressFields) {
            companion object {
                val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null))
            }
        }

        companion object {
            // The second entry stands for the fragment spread.
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "f843d61e44c4603604db53b66d7f76d55a10c876a2231d372fe627dad7fd157f"

        /**
         * The selection nests addressFields inside addresses, and only that fragment's definition
         * is appended.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query FetchUserAddresses { userAddresses { __typename addresses { __typename ...addressFields } } }" +
                AddressFields.FRAGMENT_DEFINITION)

        /**
         * Must equal the name after "query" in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "FetchUserAddresses"
        }
    }
}
