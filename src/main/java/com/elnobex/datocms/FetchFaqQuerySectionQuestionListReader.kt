/*
 * Adapts one list item to a Question by reading it as an object with
 * FetchFaqQuerySectionQuestionReader.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader

object FetchFaqQuerySectionQuestionListReader : Function1<ListItemReader, FetchFaqQuery.Question> {
  public override fun invoke(reader: ListItemReader): FetchFaqQuery.Question =
      reader.readObject(FetchFaqQuerySectionQuestionReader)
}
