/*
 * Describes the AccessToken GraphQL mutation, which takes no inputs and asks refreshAccessToken
 * for a token and its expiry. OperationRequestBodyComposer builds the request body from
 * QUERY_DOCUMENT, OPERATION_ID and the empty variables. The reply's one object goes to
 * RefreshAccessTokenReader, and RefreshAccessToken's companion invoke reads its three fields in
 * RESPONSE_FIELDS order. The marshallers write the same fields back by index.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

/**
 * Issues a fresh access token for the signed-in session (for the web pages that take it as a
 * cookie).
 */
class AccessTokenMutation : Mutation<AccessTokenMutation.Data, AccessTokenMutation.Data, Operation.Variables>, ParsedOperation<AccessTokenMutation.Data, AccessTokenMutation.Data, Operation.Variables> {
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { RefreshAccessTokenReader(it) })
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is already the result type, so it passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * With no inputs, the shared EMPTY_VARIABLES instance is returned on every call and no
     * variables object is built.
     */
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * The refreshAccessToken object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val refreshAccessToken: RefreshAccessToken?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], refreshAccessToken?.marshaller())
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("refreshAccessToken", "refreshAccessToken", null, true, null))
        }
    }

    /**
     * A fresh access token for the signed-in session and its lifetime in seconds.
     */
    data class RefreshAccessToken(val __typename: String, val accessToken: String, val expiresIn: Int?) {
        /**
         * writeInt takes expiresIn as it is, so a missing lifetime is written as null, while
         * accessToken is always a non-null String.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], accessToken)
            writer.writeInt(RESPONSE_FIELDS[2], expiresIn)
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("accessToken", "accessToken", null, false, null),
                ResponseField.forInt("expiresIn", "expiresIn", null, true, null))

            /**
             * accessToken goes through !!, so a reply without a token throws NullPointerException.
             * expiresIn does not, so its absence gives a token with a null lifetime, while a value
             * such as 3600 means the token lasts one hour.
             */
            operator fun invoke(reader: ResponseReader): RefreshAccessToken = RefreshAccessToken(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readString(RESPONSE_FIELDS[1])!!,
                reader.readInt(RESPONSE_FIELDS[2]))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "aaeda153f6fd5bc369a1045979db03305dfe3505bd5ef8c2de2c3b162bb75a18"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation AccessToken { refreshAccessToken { __typename accessToken expiresIn } }")

        val OPERATION_NAME: OperationName = object : OperationName {
            // This name matches the operation name AccessToken in QUERY_DOCUMENT, not the response
            // field refreshAccessToken.
            override fun name(): String = "AccessToken"
        }
    }
}
