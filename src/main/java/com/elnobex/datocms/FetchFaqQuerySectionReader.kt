/*
 * Builds a Section from a response, where the type name is required and the title may be null.
 * Questions are read item by item through FetchFaqQuerySectionQuestionListReader.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader

object FetchFaqQuerySectionReader : Function1<ResponseReader, FetchFaqQuery.Section> {
  public override fun invoke(reader: ResponseReader): FetchFaqQuery.Section {
    val __typename = reader.readString(FetchFaqQuery.Section.RESPONSE_FIELDS[0])!!
    val title = reader.readString(FetchFaqQuery.Section.RESPONSE_FIELDS[1])
    val questions = reader.readList(FetchFaqQuery.Section.RESPONSE_FIELDS[2],
        FetchFaqQuerySectionQuestionListReader)
    // A missing questions list or any null question throws NullPointerException, so no questions
    // must come as an empty list.
    return FetchFaqQuery.Section(__typename = __typename, title = title, questions =
        questions!!.map { it!! })
  }
}
