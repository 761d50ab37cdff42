/*
 * Builds the ContactUs GraphQL mutation from the form's email and message, plus an optional phone
 * number and card number, and parses the submitContactUsTicket reply. The four values flow from
 * the constructor into the variables object. The required two are always sent, while the two Input
 * wrappers are sent only when defined. composeRequestBody passes the operation to
 * OperationRequestBodyComposer. The reply object is read by SubmitContactUsTicketReader into a
 * SubmitContactUsTicket whose fields other than __typename may each be null.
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
import okio.ByteString

/**
 * Sends the contact form as a support ticket.
 */
data class ContactUsOperation(
    val email: String,
    val message: String,
    val phoneNumber: Input<String> = Input.absent(),
    val cardNumber: Input<String> = Input.absent()
) : Mutation<ContactUsOperation.Data, ContactUsOperation.Data, Operation.Variables>, ParsedOperation<ContactUsOperation.Data, ContactUsOperation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs appear only when defined, so an absent one differs from a defined null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["email"] = email
            this["message"] = message
            // For example, ContactUsOperation(email, message, phoneNumber = Input.optional("x"))
            // yields the keys email, message and phoneNumber, in that order, because LinkedHashMap
            // keeps insertion order. cardNumber, left at Input.absent(), gets no key at all.
            if (phoneNumber.defined) this["phoneNumber"] = phoneNumber.value
            if (cardNumber.defined) this["cardNumber"] = cardNumber.value
        }

        // This checks the same defined flags as valueMap, so the written variables and the map
        // always hold the same keys. A new optional input needs its check in both places.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("email", email)
            writer.writeString("message", message)
            // A defined Input holding null writes phoneNumber as an explicit null, which the
            // document's nullable $phoneNumber: String accepts.
            if (phoneNumber.defined) writer.writeString("phoneNumber", phoneNumber.value)
            if (cardNumber.defined) writer.writeString("cardNumber", cardNumber.value)
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader.readObject(Data.FIELDS[0]) { SubmitContactUsTicketReader(it) })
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
     * The submitContactUsTicket object may be null, as its field is declared nullable in FIELDS.
     */
    data class Data(val submitContactUsTicket: SubmitContactUsTicket?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], submitContactUsTicket?.marshaller())
        }

        companion object {
            /**
             * The four argument names match the valueMap keys and the document's variable names.
             * The field is optional, so a null ticket yields Data with a null property.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("submitContactUsTicket", "submitContactUsTicket", variableArguments("email", "message", "phoneNumber", "cardNumber"), true, null))
        }
    }

    /**
     * The ticket opened for the message; only the type name is sure to be there.
     */
    data class SubmitContactUsTicket(val __typename: String, val id: String?, val email: String?,
            val message: String?, val status: String?) {
        /**
         * This writes all five fields by FIELDS index; the four nullable ones are written as null
         * when the reply left them out.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], id)
            writer.writeString(FIELDS[2], email)
            writer.writeString(FIELDS[3], message)
            writer.writeString(FIELDS[4], status)
        }

        companion object {
            /**
             * Only __typename is non-optional, in step with the class, where only __typename is a
             * non-null String.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, true, null),
                ResponseField.forString("email", "email", null, true, null),
                ResponseField.forString("message", "message", null, true, null),
                ResponseField.forString("status", "status", null, true, null))
        }
    }

    companion object {
        /**
         * Identifies this exact QUERY_DOCUMENT (its SHA-256); it must change with the document.
         */
        const val OPERATION_ID: String = "9883c42ad6973a34eb34cfb6294d4c6d092c0c0d2dc808177f8c6e329ad368e2"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation ContactUs(${'$'}email: String!, ${'$'}message: String!, ${'$'}phoneNumber: String, ${'$'}cardNumber: String) { submitContactUsTicket(email: ${'$'}email, message: ${'$'}message, phoneNumber: ${'$'}phoneNumber, cardNumber: ${'$'}cardNumber) { __typename id email message status } }")

        val OPERATION_NAME: OperationName = object : OperationName {
            // This name matches the operation name ContactUs in QUERY_DOCUMENT.
            override fun name(): String = "ContactUs"
        }
    }
}
