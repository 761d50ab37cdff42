/*
 * Builds a PromoFields fragment from five fields read in the index order of
 * PromoFields.responseFields. The type name, promo type and minimum order are required and forced
 * non-null, while code and shortBlurb may be null. The promo type string is matched against
 * PromoType raw values.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.type.PromoType

object PromoFieldsReader : Function1<ResponseReader, PromoFields> {
  override fun invoke(reader: ResponseReader): PromoFields {
    val __typename: String = reader.readString(PromoFields.responseFields[0])!!
    val code: String? = reader.readString(PromoFields.responseFields[1])
    // Raw values without a matching constant map to UNKNOWN__
    val type: PromoType = reader.readString(PromoFields.responseFields[2])!!.let { value ->
        PromoType.values().find { it.rawValue == value } ?: PromoType.UNKNOWN__ }
    // Read as a required Int, so a missing value throws rather than defaulting to zero.
    val miniumOrder: Int = reader.readInt(PromoFields.responseFields[3])!!
    val shortBlurb: String? = reader.readString(PromoFields.responseFields[4])
    return PromoFields(
          __typename,
          code,
          type,
          miniumOrder,
          shortBlurb
        )
  }
}
