/*
 * Describes the current-user GraphQL query to the Apollo runtime. It takes no inputs, so the
 * request carries no variables. The reply is mapped into Data, which holds an optional FetchUser
 * carrying its userFields fragment. marshaller() on each level writes that shape back out through
 * the responseFields arrays. All instances share the companion's document, id and name.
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
import com.elnobex.getgo.graphql.fragment.PhoneFields
import com.elnobex.getgo.graphql.fragment.UserFields
import okio.ByteString

/**
 * Fetches the signed-in user through the userFields fragment.
 */
class FetchUserQuery : Query<FetchUserQuery.Data, FetchUserQuery.Data, Operation.Variables>, ParsedOperation<FetchUserQuery.Data, FetchUserQuery.Data, Operation.Variables> {
    /**
     * With autoPersistQueries, the body carries operationId() as the persisted-query hash.
     * withQueryDocument decides whether QUERY_DOCUMENT is sent as text.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * readObject passes the nested reader to FetchUserReader. A null fetchUser in the response
     * yields Data(null).
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { FetchUserReader(it) })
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
     * The fetchUser object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val fetchUser: FetchUser?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], fetchUser?.marshaller())
        }

        companion object {
            /**
             * The arguments are null because fetchUser takes none in the document.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("fetchUser", "fetchUser", null, true, null))
        }
    }

    /**
     * The fetchUser result: the user, through the userFields fragment.
     */
    data class FetchUser(val __typename: String, val fragments: Fragments) {
        /**
         * Writes __typename and then the userFields fields, in the order of the document's
         * selection.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeFragment(fragments.userFields.marshaller())
        }

        data class Fragments(val userFields: UserFields) {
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
        const val OPERATION_ID: String = "62d486f041f7dfbb4272e439b4ac616bb176f9f9662e6e4cca35b37db341b0be"

        /**
         * Only userFields is spread by the operation text itself, but PhoneFields is appended as
         * well. Every fragment spread anywhere in the combined document must be defined in it, so
         * dropping a definition that is still spread makes the document invalid.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query FetchUser { fetchUser { __typename ...userFields } }" +
                UserFields.FRAGMENT_DEFINITION +
                PhoneFields.FRAGMENT_DEFINITION)

        /**
         * Must equal the name after "query" in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "FetchUser"
        }
    }
}
