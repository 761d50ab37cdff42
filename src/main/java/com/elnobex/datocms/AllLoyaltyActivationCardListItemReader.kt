/*
 * Adapts AllLoyaltyActivationCardReader for reading inside a list, so each element of the card
 * list is parsed as a nested object by that reader.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.AllLoyaltyActivationCard

object AllLoyaltyActivationCardListItemReader :
        Function1<ResponseReader.ListItemReader, AllLoyaltyActivationCard> {
  override fun invoke(reader: ResponseReader.ListItemReader): AllLoyaltyActivationCard =
          reader.readObject(AllLoyaltyActivationCardReader)
}
