package com.elnobex.datocms

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.elnobex.getgo.graphql.ParsedOperation
import okio.ByteString

/**
 * A CMS query whose data is its own result, with the parsing and request-body members Apollo 2.5
 * asks of every operation (the API's operations share them through [ParsedOperation]).
 */
interface DatoCmsQuery<D : Operation.Data> : Query<D, D, Operation.Variables>, ParsedOperation<D, D, Operation.Variables> {
  /**
   * Every CMS query builds its request body the same way, from its own document and variables, so
   * it is done here once.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
}
