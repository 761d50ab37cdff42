/*
 * Gives UserFields.invoke a named Function1 object so RegistrationDataReader can pass it to
 * readFragment.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.UserFields
import com.apollographql.apollo.api.internal.ResponseReader

object RegistrationUserFieldsReader : Function1<ResponseReader, UserFields> {
  override fun invoke(reader: ResponseReader): UserFields = UserFields.invoke(reader)
}
