/*
 * Reads the Faq object from a response, taking each section item through
 * FetchFaqQueryFaqSectionListReader. The type name and the section list must be present.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader

object FetchFaqQueryDataFaqReader : Function1<ResponseReader, FetchFaqQuery.Faq> {
  public override fun invoke(reader: ResponseReader): FetchFaqQuery.Faq {
    val __typename = reader.readString(FetchFaqQuery.Faq.RESPONSE_FIELDS[0])!!
    val sections = reader.readList(FetchFaqQuery.Faq.RESPONSE_FIELDS[1],
        FetchFaqQueryFaqSectionListReader)
    // A missing list or any null section throws NullPointerException.
    return FetchFaqQuery.Faq(__typename = __typename, sections = sections!!.map { it!! })
  }
}
