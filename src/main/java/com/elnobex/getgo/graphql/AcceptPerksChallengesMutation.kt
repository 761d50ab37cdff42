/*
 * Builds the AcceptPerksChallenges GraphQL mutation for one challengeOfferId and parses its reply.
 * The id flows from the constructor into the variables object, whose valueMap and marshaller both
 * emit it under the key challengeOfferId. composeRequestBody hands the whole operation to
 * OperationRequestBodyComposer. The reply's acceptRewardsChallenge object is read by
 * AcceptRewardsChallengeReader, and its content is kept as a PerksChallenge fragment rather than
 * as separate fields, so that fragment defines the accepted challenge's shape.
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
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.PerksChallenge
import com.elnobex.getgo.graphql.fragment.PerksChallengeGoal
import okio.ByteString

/**
 * Accepts a perks challenge offer for the signed-in user.
 */
data class AcceptPerksChallengesMutation(
    val challengeOfferId: String
) : Mutation<AcceptPerksChallengesMutation.Data, AcceptPerksChallengesMutation.Data, Operation.Variables>, ParsedOperation<AcceptPerksChallengesMutation.Data, AcceptPerksChallengesMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["challengeOfferId"] = challengeOfferId
        }

        // This mirrors valueMap key for key, so adding an input means adding it in both places.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("challengeOfferId", challengeOfferId)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { AcceptRewardsChallengeReader(it) })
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
     * The acceptRewardsChallenge object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val acceptRewardsChallenge: AcceptRewardsChallenge?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], acceptRewardsChallenge?.marshaller())
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("acceptRewardsChallenge", "acceptRewardsChallenge", variableArguments("challengeOfferId"), true, null))
        }
    }

    /**
     * The accepted challenge, through the perksChallenge fragment.
     */
    data class AcceptRewardsChallenge(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Only __typename is written from this class; the rest comes from the PerksChallenge
            // fragment's own marshaller.
            writer.writeFragment(fragments.perksChallenge.marshaller)
        }

        data class Fragments(val perksChallenge: PerksChallenge) {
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

            /**
             * Both reads end in !!, so a reply missing __typename, or a fragment that reads as
             * null, throws NullPointerException instead of producing a partial object.
             */
            operator fun invoke(reader: ResponseReader): AcceptRewardsChallenge = AcceptRewardsChallenge(
                reader.readString(RESPONSE_FIELDS[0])!!,
                Fragments(reader.readFragment(Fragments.RESPONSE_FIELDS[0]) { PerksChallenge(it) }!!))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "d492b7385e3ebd6e12c21e7ef60ef66637f7d301502ce0d936afb255856f30ab"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation AcceptPerksChallenges(${'$'}challengeOfferId: String!) { acceptRewardsChallenge(challengeOfferId: ${'$'}challengeOfferId) { __typename ...perksChallenge } }" +
                PerksChallenge.FRAGMENT_DEFINITION +
                PerksChallengeGoal.FRAGMENT_DEFINITION)

        val OPERATION_NAME: OperationName = object : OperationName {
            // This name matches the operation name in QUERY_DOCUMENT, which differs from the
            // response field acceptRewardsChallenge.
            override fun name(): String = "AcceptPerksChallenges"
        }
    }
}
