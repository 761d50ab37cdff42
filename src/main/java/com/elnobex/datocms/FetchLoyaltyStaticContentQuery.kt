/*
 * Builds a StaticContent.LoyaltyStaticContent from a response reader by reading each field by its
 * index in that class's FIELDS array.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Only FIELDS[0] is a plain string and is asserted non-null with !!. Indices 1 to 6 must be
 * CustomTypeField entries or the cast throws, and their adapters must yield String, Long or Double
 * in constructor order.
 */
fun readLoyaltyStaticContent(_reader: ResponseReader): StaticContent.LoyaltyStaticContent{
  return StaticContent.LoyaltyStaticContent(_reader.readString(StaticContent.LoyaltyStaticContent.FIELDS[0])!!, 
      _reader.readCustomType(StaticContent.LoyaltyStaticContent.FIELDS[1] as ResponseField.CustomTypeField) as String?, 
      _reader.readCustomType(StaticContent.LoyaltyStaticContent.FIELDS[2] as ResponseField.CustomTypeField) as Long?, 
      _reader.readCustomType(StaticContent.LoyaltyStaticContent.FIELDS[3] as ResponseField.CustomTypeField) as Long?, 
      _reader.readCustomType(StaticContent.LoyaltyStaticContent.FIELDS[4] as ResponseField.CustomTypeField) as Double?, 
      _reader.readCustomType(StaticContent.LoyaltyStaticContent.FIELDS[5] as ResponseField.CustomTypeField) as Long?, 
      _reader.readCustomType(StaticContent.LoyaltyStaticContent.FIELDS[6] as ResponseField.CustomTypeField) as Double?)
}
