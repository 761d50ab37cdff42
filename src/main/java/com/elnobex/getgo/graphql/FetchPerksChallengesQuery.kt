/*
 * Defines a GraphQL query with no arguments that fetches every rewards challenge and maps each one
 * to a PerksChallenge fragment. composeRequestBody builds the request from the minified document
 * and OPERATION_ID. responseFieldMapper then builds Data from a ResponseReader: Data reads the
 * list, FetchRewardsChallenge reads each item's __typename, and its Fragments hands the remaining
 * fields to PerksChallenge. Data.marshaller writes the same shape back using the same FIELDS
 * arrays, so reader and writer must stay aligned.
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
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.PerksChallenge
import okio.ByteString

class FetchPerksChallengesQuery : Query<FetchPerksChallengesQuery.Data, FetchPerksChallengesQuery.Data, Operation.Variables>, ParsedOperation<FetchPerksChallengesQuery.Data, FetchPerksChallengesQuery.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun name(): OperationName = OPERATION_NAME
    /**
     * Data is both the parsed and the wrapped type, so the value passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data
    /**
     * The query document declares no variables, so the shared empty instance is enough.
     */
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper.invoke { reader -> Data(reader) }
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        // The two flags decide whether the full document, the operation id, or both go into the
        // body.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }
    data class Data(
        val fetchRewardsChallenges: List<FetchRewardsChallenge?>?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            // A null list is passed straight to writeList. Null items are still written as null
            // objects, so list positions match what was read.
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeList(FIELDS[0], fetchRewardsChallenges) { value, listItemWriter ->
                    value?.forEach { value ->
                        listItemWriter.writeObject(value?.let { FetchRewardsChallengeMarshaller(it) })
                    }
                }
            }
        }

        companion object {
            /**
             * The true flag marks the list as optional, which is why readList may yield null
             * instead of failing.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList("fetchRewardsChallenges", "fetchRewardsChallenges", null, true, emptyList())
            )

            /**
             * Each element is read as its own object through FetchRewardsChallenge. An element
             * that comes back null stays null in the list.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    fetchRewardsChallenges = reader.readList<FetchRewardsChallenge>(FIELDS[0]) { reader ->
                        reader.readObject<FetchRewardsChallenge> { reader ->
                            FetchRewardsChallenge(reader)
                        }
                    }
                )
            }
        }
    }
    data class FetchRewardsChallenge(
        val __typename: String,
        val fragments: Fragments
    ) {
        data class Fragments(
            val perksChallenge: PerksChallenge
        ) {
            companion object {
                val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The fragment is read against the same object as its parent. The !! throws
                 * NullPointerException if readFragment returns null, so a missing fragment fails
                 * parsing instead of producing a partial Fragments.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        perksChallenge = reader.readFragment<PerksChallenge>(FIELDS[0]) { reader ->
                            PerksChallenge(reader)
                        }!!
                    )
                }
            }
        }

        companion object {
            // The second entry stands for the fragment spread.
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, emptyList()),
                ResponseField.forString("__typename", "__typename", null, false, emptyList())
            )

            /**
             * __typename is declared non-null by the false flag, and !! throws if it is absent.
             * Fragments is built from this same reader, so PerksChallenge sees the fields of the
             * current list item.
             */
            operator fun invoke(reader: ResponseReader): FetchRewardsChallenge {
                return FetchRewardsChallenge(
                    __typename = reader.readString(FIELDS[0])!!,
                    fragments = Fragments(reader)
                )
            }
        }
    }
    companion object {
        /**
         * Returned by operationId() and used by composeRequestBody when the document itself is
         * left out.
         */
        const val OPERATION_ID: String = "089b0429aa9afcdb6df64360425330cc4e3a5ec392627e67d140cf22311a8eca"
        /**
         * trimMargin strips the leading "|" from each line before minifying. The fragments spelled
         * out here must match the fields PerksChallenge and its goal fragment read.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
                |query FetchPerksChallenges {
                |  fetchRewardsChallenges {
                |    __typename
                |    ...perksChallenge
                |  }
                |}
                |fragment perksChallenge on RewardsChallenge {
                |  __typename
                |  challengeOfferId
                |  campaignId
                |  status
                |  gameType
                |  startDateIso
                |  expirationDateIso
                |  notificationType
                |  showNotification
                |  rewardPerksTotal
                |  challengeGoals {
                |    __typename
                |    ...perksChallengeGoal
                |  }
                |}
                |fragment perksChallengeGoal on ChallengeGoal {
                |  __typename
                |  name
                |  status
                |  externalCategoryId
                |  categoryId
                |  getgoCategory
                |  brandId
                |  transactionWeek
                |  totalCost
                |  totalQuantity
                |  categorySlug
                |  fallbackQuantity
                |  fallbackDescriptor
                |}
            """.trimMargin()
        )
    
        /**
         * This must match the operation name in QUERY_DOCUMENT, "FetchPerksChallenges".
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "FetchPerksChallenges"
        }
    }
}
