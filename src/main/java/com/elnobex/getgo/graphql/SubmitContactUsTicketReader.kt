/*
 * Builds a SubmitContactUsTicket from five string fields read by index from its FIELDS array. The
 * first field must be non-null, since !! throws otherwise, while the other four are passed on as
 * nullable strings.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.ContactUsOperation.SubmitContactUsTicket
import com.apollographql.apollo.api.internal.ResponseReader

object SubmitContactUsTicketReader : Function1<ResponseReader, SubmitContactUsTicket> {
    override fun invoke(reader: ResponseReader): SubmitContactUsTicket = SubmitContactUsTicket(
            reader.readString(SubmitContactUsTicket.FIELDS[0])!!,
            reader.readString(SubmitContactUsTicket.FIELDS[1]),
            reader.readString(SubmitContactUsTicket.FIELDS[2]),
            reader.readString(SubmitContactUsTicket.FIELDS[3]),
            reader.readString(SubmitContactUsTicket.FIELDS[4])
    )
}
