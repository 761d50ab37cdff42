/*
 * Describes the ActivateBenefits GraphQL mutation, which has no inputs and returns a success flag.
 * OperationRequestBodyComposer composes requests from QUERY_DOCUMENT and OPERATION_ID with
 * EMPTY_VARIABLES. The reply's activateBenefits object is read by ActivateBenefitsReader, and the
 * companion's invoke reads __typename and success in RESPONSE_FIELDS order. Data and
 * ActivateBenefits marshal the same fields back by index.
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
 * Activates the signed-in user's loyalty benefits (the activation card's button).
 */
class ActivateBenefitsMutation : Mutation<ActivateBenefitsMutation.Data, ActivateBenefitsMutation.Data, Operation.Variables>, ParsedOperation<ActivateBenefitsMutation.Data, ActivateBenefitsMutation.Data, Operation.Variables> {
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * FIELDS[0] is optional, so a reply whose activateBenefits is null leaves Data's property null
     * instead of failing.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { ActivateBenefitsReader(it) })
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is already the result type, so it passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * The activateBenefits object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val activateBenefits: ActivateBenefits?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], activateBenefits?.marshaller())
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("activateBenefits", "activateBenefits", null, true, null))
        }
    }

    /**
     * Whether the loyalty benefits are active now.
     */
    data class ActivateBenefits(val __typename: String, val success: Boolean) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // success is a non-null Boolean and is declared non-optional, so writeBoolean always
            // receives true or false.
            writer.writeBoolean(RESPONSE_FIELDS[1], success)
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("success", "success", null, false, null))

            /**
             * readBoolean returns a nullable Boolean, and !! turns a missing success into a
             * NullPointerException, so a reply yields either a definite flag or a failure.
             */
            operator fun invoke(reader: ResponseReader): ActivateBenefits = ActivateBenefits(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readBoolean(RESPONSE_FIELDS[1])!!)
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "d7c4d5304d74cdb7e44fe14ca8f462fdd4c10b7bec99e25b28cce88506f4c8f0"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation ActivateBenefits { activateBenefits { __typename success } }")

        val OPERATION_NAME: OperationName = object : OperationName {
            // This name matches the operation name ActivateBenefits inside QUERY_DOCUMENT.
            override fun name(): String = "ActivateBenefits"
        }
    }
}
