/*
 * Builds one AllLoyaltyActivationCard from a response reader by reading each entry of the card's
 * FIELDS array by index, and hands the nested image and backgroundColor objects to ImageReader and
 * BackgroundColorReader. It runs once per list element, reached through
 * AllLoyaltyActivationCardListItemReader from DataMapper. The indices used here must stay in step
 * with the FIELDS order and with the card's marshaller, which writes the same indices back out.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.AllLoyaltyActivationCard
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery.AllLoyaltyActivationCard.Companion.FIELDS

object AllLoyaltyActivationCardReader : Function1<ResponseReader, AllLoyaltyActivationCard> {
  override fun invoke(reader: ResponseReader): AllLoyaltyActivationCard {
    // __typename is the only card field declared non-optional, so a missing value throws
    // NullPointerException instead of producing a card.
    val __typename = reader.readString(FIELDS[0])!!
    // The cast throws ClassCastException if the entry at this index was not built with
    // forCustomType, and the DATETIME scalar is kept as a String here, not a date type.
    val startDate = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)
    // Nested objects are parsed by their own readers, which index into the nested type's FIELDS
    // rather than this card's.
    val image = reader.readObject(FIELDS[2], ImageReader)
    val heading = reader.readString(FIELDS[3])
    val description = reader.readString(FIELDS[4])
    // The button and visibility flags use the BOOLEANTYPE custom scalar, so they go through
    // readCustomType with the same cast as startDate.
    val primaryButtonVisible = reader.readCustomType<Boolean>(FIELDS[5] as ResponseField.CustomTypeField)
    val primaryButtonIsActivateButton = reader.readCustomType<Boolean>(FIELDS[6] as ResponseField.CustomTypeField)
    val primaryButtonText = reader.readString(FIELDS[7])
    val primaryButtonLink = reader.readString(FIELDS[8])
    val primaryButtonTargetHeader = reader.readString(FIELDS[9])
    val secondaryButtonVisible = reader.readCustomType<Boolean>(FIELDS[10] as ResponseField.CustomTypeField)
    val secondaryButtonText = reader.readString(FIELDS[11])
    val secondaryButtonLink = reader.readString(FIELDS[12])
    val secondaryButtonTargetHeader = reader.readString(FIELDS[13])
    val backgroundColor = reader.readObject(FIELDS[14], BackgroundColorReader)
    val showIfBase = reader.readCustomType<Boolean>(FIELDS[15] as ResponseField.CustomTypeField)
    val showIfPro = reader.readCustomType<Boolean>(FIELDS[16] as ResponseField.CustomTypeField)
    val showWhenActivatedIs = reader.readCustomType<Boolean>(FIELDS[17] as ResponseField.CustomTypeField)
    val showWhenJustActivatedIs = reader.readCustomType<Boolean>(FIELDS[18] as ResponseField.CustomTypeField)
    val showIfWeb = reader.readCustomType<Boolean>(FIELDS[19] as ResponseField.CustomTypeField)
    val showIfAndroid = reader.readCustomType<Boolean>(FIELDS[20] as ResponseField.CustomTypeField)
    val showIfIos = reader.readCustomType<Boolean>(FIELDS[21] as ResponseField.CustomTypeField)
    // Named arguments keep each value tied to its parameter even if the constructor's parameter
    // order changes.
    return AllLoyaltyActivationCard(
      __typename = __typename,
      startDate = startDate,
      image = image,
      heading = heading,
      description = description,
      primaryButtonVisible = primaryButtonVisible,
      primaryButtonIsActivateButton = primaryButtonIsActivateButton,
      primaryButtonText = primaryButtonText,
      primaryButtonLink = primaryButtonLink,
      primaryButtonTargetHeader = primaryButtonTargetHeader,
      secondaryButtonVisible = secondaryButtonVisible,
      secondaryButtonText = secondaryButtonText,
      secondaryButtonLink = secondaryButtonLink,
      secondaryButtonTargetHeader = secondaryButtonTargetHeader,
      backgroundColor = backgroundColor,
      showIfBase = showIfBase,
      showIfPro = showIfPro,
      showWhenActivatedIs = showWhenActivatedIs,
      showWhenJustActivatedIs = showWhenJustActivatedIs,
      showIfWeb = showIfWeb,
      showIfAndroid = showIfAndroid,
      showIfIos = showIfIos,
    )
  }
}
