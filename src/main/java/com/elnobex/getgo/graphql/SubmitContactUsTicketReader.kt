package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.ContactUsOperation.SubmitContactUsTicket
import com.apollographql.apollo.api.internal.ResponseReader

object SubmitContactUsTicketReader : Function1<ResponseReader, SubmitContactUsTicket> {
    /**
     * Only the first field is required and fails with a NullPointerException when absent; the
     * other four may be null.
     */
    override fun invoke(define: ResponseReader): SubmitContactUsTicket = SubmitContactUsTicket(
            define.readString(SubmitContactUsTicket.FIELDS[0])!!,
            define.readString(SubmitContactUsTicket.FIELDS[1]),
            define.readString(SubmitContactUsTicket.FIELDS[2]),
            define.readString(SubmitContactUsTicket.FIELDS[3]),
            define.readString(SubmitContactUsTicket.FIELDS[4])
    )
}
