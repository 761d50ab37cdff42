/*
 * Describes the rewards-balance GraphQL query to the Apollo runtime. It takes no inputs, so the
 * request carries no variables. The reply is mapped into Data, which holds an optional
 * FetchRewardsBalance carrying its rewardsBalanceFields fragment. Each response class can write
 * itself back through marshaller(). The class has no fields of its own, so every instance builds
 * the same request from the shared companion constants.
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
import com.elnobex.getgo.graphql.fragment.RewardsBalanceFields
import okio.ByteString

/**
 * Fetches the signed-in user's loyalty balance.
 */
class FetchRewardsBalanceQuery : Query<FetchRewardsBalanceQuery.Data, FetchRewardsBalanceQuery.Data, Operation.Variables>, ParsedOperation<FetchRewardsBalanceQuery.Data, FetchRewardsBalanceQuery.Data, Operation.Variables> {
    /**
     * With autoPersistQueries, the body carries operationId() as the persisted-query hash.
     * withQueryDocument decides whether the document text is included.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * readObject passes the nested reader to FetchRewardsBalanceFieldReader. It yields null when
     * fetchRewardsBalance is null in the response, giving Data(null).
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { FetchRewardsBalanceFieldReader(it) })
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is already the result type, so it passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * QUERY_DOCUMENT declares no variables, so the shared EMPTY_VARIABLES object is returned
     * instead of a per-instance one.
     */
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * The fetchRewardsBalance object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val fetchRewardsBalance: FetchRewardsBalance?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], fetchRewardsBalance?.marshaller())
        }

        companion object {
            /**
             * The arguments are null because the document calls fetchRewardsBalance without any.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("fetchRewardsBalance", "fetchRewardsBalance", null, true, null))
        }
    }

    /**
     * The balance, through the rewardsBalanceFields fragment.
     */
    data class FetchRewardsBalance(val __typename: String, val fragments: Fragments) {
        /**
         * Writes __typename and then the rewardsBalanceFields fields, in the order of the
         * document's selection.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeFragment(fragments.rewardsBalanceFields.marshaller())
        }

        data class Fragments(val rewardsBalanceFields: RewardsBalanceFields) {
            companion object {
                val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null))
            }
        }

        companion object {
            // The second entry stands for the fragment spread.
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "3e3b3022b9288d3f57531cac12afbaea7eccc8d85e59f43988129fb8e9f18ecf"

        /**
         * Only rewardsBalanceFields is spread, so its definition is the one appended. The
         * operation declares no variables and needs no dollar signs.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query FetchRewardsBalance { fetchRewardsBalance { __typename ...rewardsBalanceFields } }" +
                RewardsBalanceFields.FRAGMENT_DEFINITION)

        /**
         * Must equal the name after "query" in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "FetchRewardsBalance"
        }
    }
}
