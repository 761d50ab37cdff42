package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.ContactUsOperation.SubmitContactUsTicket
import i6.m_2

object SubmitContactUsTicketReader : Function1<m_2, SubmitContactUsTicket?> {
    /**
     * Only the first field is required and fails with a NullPointerException when absent; the
     * other four may be null.
     */
    override fun invoke(define: m_2): SubmitContactUsTicket? = SubmitContactUsTicket(
            define.h(SubmitContactUsTicket.FIELDS[0])!!,
            define.h(SubmitContactUsTicket.FIELDS[1]),
            define.h(SubmitContactUsTicket.FIELDS[2]),
            define.h(SubmitContactUsTicket.FIELDS[3]),
            define.h(SubmitContactUsTicket.FIELDS[4])
    )
}
