/*
 * Sends the UpdateRewardsProgram mutation, whose two inputs are both optional, and maps the reply
 * to Data holding the balance through the rewardsBalanceFields fragment. The private variables
 * object offers the inputs as a map and as a marshaller. Each leaves out any input that is absent
 * and turns the RewardProgramType enum into its rawValue string. OperationRequestBodyComposer
 * builds the request from this operation. responseFieldMapper reads the one updateRewardsProgram
 * field and hands it to UpdateRewardsProgramDataReader, and the marshallers write parsed values
 * back by the same field tables.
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
import com.elnobex.getgo.graphql.fragment.RewardsBalanceFields
import com.elnobex.getgo.graphql.type.RewardProgramType
import okio.ByteString

/**
 * Moves the signed-in user to another loyalty program, named by program (its display name) or
 * by programType; the balance in the new program comes back.
 */
data class UpdateRewardsProgramMutation(
    val program: Input<String> = Input.absent(),
    val programType: Input<RewardProgramType> = Input.absent()
) : Mutation<UpdateRewardsProgramMutation.Data, UpdateRewardsProgramMutation.Data, Operation.Variables>, ParsedOperation<UpdateRewardsProgramMutation.Data, UpdateRewardsProgramMutation.Data, Operation.Variables> {
    /**
     * Not a constructor property, so equals, hashCode and copy ignore it; copy() gives a new
     * object over the copied inputs.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            // Neither input is required: with both absent the map is empty, and with only program
            // defined it holds one key.
            if (program.defined) this["program"] = program.value
            // The enum travels as its rawValue string. A defined Input holding null yields null
            // through the safe call, so the key is present with a null value.
            if (programType.defined) this["programType"] = programType.value?.rawValue
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            if (program.defined) writer.writeString("program", program.value)
            // Same checks and same rawValue conversion as valueMap, so the marshaller and the map
            // list the same inputs.
            if (programType.defined) writer.writeString("programType", programType.value?.rawValue)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Reads only Data.FIELDS[0]; what UpdateRewardsProgramDataReader builds from the nested reader
     * becomes Data.updateRewardsProgram.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { UpdateRewardsProgramDataReader(it) })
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
     * The updateRewardsProgram object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val updateRewardsProgram: UpdateRewardsProgram?) : Operation.Data {
        /**
         * A null updateRewardsProgram is written as null via the safe call, under the same
         * FIELDS[0] it was read by.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], updateRewardsProgram?.marshaller())
        }

        companion object {
            /**
             * The names given to variableArguments match the valueMap keys and the $-variables in
             * QUERY_DOCUMENT.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("updateRewardsProgram", "updateRewardsProgram", variableArguments("program", "programType"), true, null))
        }
    }

    /**
     * The new balance, through the rewardsBalanceFields fragment.
     */
    data class UpdateRewardsProgram(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Writes __typename first, then hands the rewardsBalanceFields fragment's own
            // marshaller to writeFragment.
            writer.writeFragment(fragments.rewardsBalanceFields.marshaller())
        }

        data class Fragments(val rewardsBalanceFields: RewardsBalanceFields) {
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
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "27e6c240a794534c2da4e63ccfbc50da7d4371359250fe14d3261875a90c788f"

        /**
         * Both variables are declared without !, in line with the two Input parameters; only the
         * rewardsBalanceFields definition is appended before minifying.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation UpdateRewardsProgram(${'$'}program: String, ${'$'}programType: RewardProgramType) { updateRewardsProgram(program: ${'$'}program, programType: ${'$'}programType) { __typename ...rewardsBalanceFields } }" +
                RewardsBalanceFields.FRAGMENT_DEFINITION)

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "UpdateRewardsProgram"
        }
    }
}
