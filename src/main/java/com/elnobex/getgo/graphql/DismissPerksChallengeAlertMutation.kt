/*
 * Builds the DismissPerksChallengeAlert GraphQL mutation for an optional challengeId and parses
 * the dismissRewardsChallengeNotification reply. The id travels as an Input. When absent, it is
 * left out of both valueMap and the written variables; when defined, it is sent even if its value
 * is null. The reply object is read by DismissRewardsChallengeNotificationReader and its content
 * held as a PerksChallenge fragment. The document carries the perksChallenge and
 * PerksChallengeGoal definitions alongside the mutation.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.Input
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
import com.elnobex.getgo.graphql.fragment.PerksChallenge
import com.elnobex.getgo.graphql.fragment.PerksChallengeGoal
import okio.ByteString

/**
 * Dismisses a perks challenge's alert so it is not shown again.
 */
data class DismissPerksChallengeAlertMutation(
    val challengeId: Input<String> = Input.absent()
) : Mutation<DismissPerksChallengeAlertMutation.Data, DismissPerksChallengeAlertMutation.Data, Operation.Variables>, ParsedOperation<DismissPerksChallengeAlertMutation.Data, DismissPerksChallengeAlertMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            // With the default Input.absent(), the map is empty and the request carries no
            // challengeId at all. With Input.optional("c1"), the map holds the one entry
            // challengeId to c1.
            if (challengeId.defined) this["challengeId"] = challengeId.value
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            if (challengeId.defined) writer.writeString("challengeId", challengeId.value)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * FIELDS[0] is optional, so a null dismissRewardsChallengeNotification in the reply gives Data
     * with a null property.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { DismissRewardsChallengeNotificationReader(it) })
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
     * The dismissRewardsChallengeNotification object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val dismissRewardsChallengeNotification: DismissRewardsChallengeNotification?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], dismissRewardsChallengeNotification?.marshaller())
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("dismissRewardsChallengeNotification", "dismissRewardsChallengeNotification", variableArguments("challengeId"), true, null))
        }
    }

    /**
     * The challenge whose alert was dismissed, through the perksChallenge fragment.
     */
    data class DismissRewardsChallengeNotification(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            // Only __typename is written from this class; everything else comes from the
            // PerksChallenge fragment's own marshaller.
            writer.writeFragment(fragments.perksChallenge.marshaller)
        }

        data class Fragments(val perksChallenge: PerksChallenge) {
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
        const val OPERATION_ID: String = "50a95ba2224e8202664c4bfc7da71b20a6d7635f6a4a55f5541bcff3fab2d989"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation DismissPerksChallengeAlert(${'$'}challengeId: String) { dismissRewardsChallengeNotification(challengeId: ${'$'}challengeId) { __typename ...perksChallenge } }" +
                PerksChallenge.FRAGMENT_DEFINITION +
                PerksChallengeGoal.FRAGMENT_DEFINITION)

        val OPERATION_NAME: OperationName = object : OperationName {
            // This name matches the operation name in QUERY_DOCUMENT, which differs from the
            // response field dismissRewardsChallengeNotification.
            override fun name(): String = "DismissPerksChallengeAlert"
        }
    }
}
