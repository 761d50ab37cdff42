/*
 * Builds a Question by reading fields in RESPONSE_FIELDS order. Only the type name is required,
 * and a missing one throws NullPointerException; question, answer and the private flag may be
 * null.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

object FetchFaqQuerySectionQuestionReader : Function1<ResponseReader, FetchFaqQuery.Question> {
  public override fun invoke(reader: ResponseReader): FetchFaqQuery.Question {
    val __typename = reader.readString(FetchFaqQuery.Question.RESPONSE_FIELDS[0])!!
    val question = reader.readString(FetchFaqQuery.Question.RESPONSE_FIELDS[1])
    val answer = reader.readString(FetchFaqQuery.Question.RESPONSE_FIELDS[2])
    // The private flag is a custom scalar, so its field is cast to CustomTypeField and the reader
    // decodes it to Boolean.
    val _private = reader.readCustomType<Boolean>(FetchFaqQuery.Question.RESPONSE_FIELDS[3] as
        ResponseField.CustomTypeField)
    return FetchFaqQuery.Question(__typename = __typename, question = question, answer = answer,
        `private` = _private)
  }
}
